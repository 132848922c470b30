/*
 * Builds a contact screen as a vertical list of tappable rows, one per configured contact channel.
 * onCreateView inflates the container and reads the site, the email and the side-menu entries from
 * InfosAplicativoLocal. It calls CriarMenuItem once per entry, and each call appends one row to
 * rootView, so call order is display order. Only the first row created gets a 15dp top margin,
 * because the margin is reset to 0 after each row. A row opens a browser, an email chooser, or,
 * for Instagram, a profile URL that is looked up over the network first.
 */
package com.valsatro.blogonapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.entity.AcaoPrincipal;
import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.MenuLateral;
import com.valsatro.blogonapp.entity.MenuLateralAdapter;
import com.valsatro.blogonapp.proxy.ProxyInstagram;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

public class MaisContatoFragment extends Fragment
{
	/**
	 * Container that CriarMenuItem appends rows to; it must be inflated before any row is created.
	 */
	private LinearLayout rootView;
	
	InfosAplicativoLocal oInfoLocal ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = (LinearLayout) inflater.inflate(
				R.layout.maiscontato, container, false);
		
		oInfoLocal = new InfosAplicativoLocal(getActivity());
		
		// Converts dips to pixels, so at density 2.0 this is 30 px. Whichever row is created first
		// takes this margin, and each branch below then sets it to 0.
		int margin = (int) (15 * getActivity().getResources().getDisplayMetrics().density);
		
		if (oInfoLocal.obterContatos_Site() != null && !oInfoLocal.obterContatos_Site().isEmpty())
		{
			// The site row goes through the URL branch of CriarMenuItem, with an empty email
			// argument.
			CriarMenuItem("Site", oInfoLocal.obterContatos_Site(), "", margin, false);
			margin = 0;
		}
		
		if (oInfoLocal.obterContatos_Email() != null && !oInfoLocal.obterContatos_Email().isEmpty())
		{
			// Passing an empty URL makes CriarMenuItem fall through to its mailto branch.
			CriarMenuItem("Email", "", oInfoLocal.obterContatos_Email(), margin, false);
			margin = 0;
		}
		
		MenuLateralAdapter listaMenus = oInfoLocal.obterGeral_MenuLateral();

		// Entries whose module matches none of the branches below get no row. Matching entries
		// appear in adapter order, after Site and Email.
		if(listaMenus!=null && listaMenus.getCount() > 0 )		
		{		
			for(int index = 0; index < listaMenus.getCount() ; index++)			
			{			
				MenuLateral menuSelecionado = listaMenus.getItem(index);
				
				if (menuSelecionado.getModulo() == EnumModulo.Youtube.getValue())
				{
					String urlChanel = "https://www.youtube.com/channel/" + menuSelecionado.getValor();
					CriarMenuItem(menuSelecionado.getTexto(), urlChanel, "", margin, false);
					margin = 0;
				}
				else if (menuSelecionado.getModulo() == EnumModulo.Instagram.getValue())
				{
					String user_id = menuSelecionado.getValor();
					// For Instagram the raw value is passed as pUrl and is not a URL. The true
					// flag makes the click handler turn it into a user name before building the
					// profile address.
					CriarMenuItem(menuSelecionado.getTexto(), user_id, "", margin, true);
					margin = 0;
				}  
				else if (menuSelecionado.getModulo() == EnumModulo.Facebook.getValue())
				{
					String urlFacebook = "http://www.facebook.com/" + menuSelecionado.getValor();
					CriarMenuItem(menuSelecionado.getTexto(), urlFacebook, "", margin, false);
					margin = 0;
				} 
				else if (menuSelecionado.getModulo() == EnumModulo.Twitter.getValue())
				{
					String urlTwitter = "https://twitter.com/intent/user?user_id=" + menuSelecionado.getValor();
					CriarMenuItem(menuSelecionado.getTexto(), urlTwitter, "", margin, false);
					margin = 0;
				} 
				else if (menuSelecionado.getModulo() == EnumModulo.Blog.getValue())
				{
					// The blog row ignores the entry's value and always links to the
					// blog_url_principal string resource.
					String urlBlog = getActivity().getString(R.string.blog_url_principal);
					CriarMenuItem(menuSelecionado.getTexto(), urlBlog, "", margin, false);
					margin = 0;
				} 
			}
		}
		
		return rootView;
	}
	
	/**
	 * Método para criar o menu item
	 * @param pNome
	 * @param pUrl, null ou vazio abrirá email
	 */
	private void CriarMenuItem(String pNome, final String pUrl, final String pEmail, int pMarginTop, final boolean pInstagram)
	{
		// Gives the arrow's right margin and the row height in pixels. At density 1.5 the height
		// is (int) 67.5, which is 67 px.
		int margin = (int) (15 * getActivity().getResources().getDisplayMetrics().density);
		int height = (int) (45 * getActivity().getResources().getDisplayMetrics().density);
		
		RelativeLayout viewPrincipal = new RelativeLayout(getActivity()); 
        viewPrincipal.setBackgroundColor(getActivity().getResources().getColor(R.color.CorBranco));
    	LinearLayout.LayoutParams layoutViewPrincipal = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	// pMarginTop is nonzero only for the first row, which sets the list apart from the top of
    	// the container.
    	layoutViewPrincipal.setMargins(0, pMarginTop, 0, 0);
    	layoutViewPrincipal.height = height;
		viewPrincipal.setLayoutParams(layoutViewPrincipal);
		
		// TEXTO DO ITEM
		TextView lblTexto = new TextView(getActivity());
    	RelativeLayout.LayoutParams layoutTexto = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	layoutTexto.setMargins(0, 0, 0, 0);
    	layoutTexto.height = height;
    	layoutTexto.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    	lblTexto.setLayoutParams(layoutTexto);
    	EstilosApp.estilizarContato(getActivity(), lblTexto, pNome);
    	
    	// Picks the listener in this order: the Instagram flag wins, then a non-empty pUrl is
    	// opened directly, and otherwise the row composes an email to pEmail. Only the label
    	// carries the listener.
    	if (pInstagram)
    	{
    		lblTexto.setOnClickListener(new View.OnClickListener() {	          
  	            @Override
  	            public void onClick(View v) 
  	            {
  	            	// ProxyInstagram.ObterUsuario runs on a worker thread. Starting the activity
  	            	// must happen on the UI thread, hence runOnUiThread. The "@" is stripped from
  	            	// the returned name before it is appended to the profile URL. The activity is
  	            	// kept, as the fragment may be detached before the lookup ends.
  	            	final Activity oActivity = getActivity();
  	            	new Thread(new Runnable() {
  	          	    	public void run() 
  	          	    	{ 
  	          	    		ProxyInstagram proxy = new ProxyInstagram(oActivity);
  	                    	final AcaoPrincipal acaoPrincipal = proxy.ObterUsuario(pUrl);
  	                    	
  	              	    	oActivity.runOnUiThread(new Runnable() {
  	              	        	public void run() {
  	                	        	// Abrir perfil instagram
  	                          		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + acaoPrincipal.getNome().replace("@", "")));
  	                          		oActivity.startActivity(browserIntent);    
  	              	        	}
  	              	       });                    	
  	          	    	}
  	            	}).start();
  	            }
          });
		}
		else if (pUrl != null && !pUrl.isEmpty())
		{
			lblTexto.setOnClickListener(new View.OnClickListener() {	          
	            @Override
	            public void onClick(View v) 
	            {
	            	// Abrir site
            		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
            		startActivity(browserIntent);    	            
	            }
	        });
		}
		else
		{
			lblTexto.setOnClickListener(new View.OnClickListener() {	          
	            @Override
	            public void onClick(View v) 
	            {
	            	// Abrir Email
					Intent emailIntent = new Intent( android.content.Intent.ACTION_SENDTO,
							Uri.fromParts(
									"mailto", pEmail, null));
			    	// ACTION_SENDTO with a mailto URI offers only apps that handle email
			    	// addresses. The chooser title comes from R.string.Contato.
			    	startActivity(Intent.createChooser(emailIntent, getActivity().getString(R.string.Contato)));		
	            }
	        });
		}
    	    	
    	viewPrincipal.addView(lblTexto);
		
		// IMAGEM SETINHA
		ImageView imgseta = new ImageView(getActivity());
		// The arrow drawable is recoloured by EstilosApp, then pinned to the right and centred
		// vertically with the 15dp right margin.
		imgseta.setImageDrawable(EstilosApp.alterarCorImagem(getActivity(), R.drawable.setinha));
		RelativeLayout.LayoutParams layoutSeta = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutSeta.setMargins(0, 0, margin, 0);
		layoutSeta.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutSeta.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		imgseta.setLayoutParams(layoutSeta);
		viewPrincipal.addView(imgseta);
		
		// LINHA EMBAIXO
		View viewLinha = new View(getActivity());
		viewLinha.setBackgroundColor(getActivity().getResources().getColor(R.color.CorBordaLinha));
		RelativeLayout.LayoutParams layoutLinha = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutLinha.setMargins(0, 0, 0, 0);
		// Makes a divider 1dp thick, pinned to the bottom edge of the row.
		layoutLinha.height = (int)(1 * getActivity().getResources().getDisplayMetrics().density);
		layoutLinha.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutLinha.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		viewLinha.setLayoutParams(layoutLinha);
		viewPrincipal.addView(viewLinha);
				
		rootView.addView(viewPrincipal);
	}
}
