/*
 * Loads a channel's video list on a background thread through ProxyYoutube and, on the UI thread,
 * gives the resulting adapter to the list. The intent extras pick the source: one passed video, a
 * search, the stored favorites, or a playlist that falls back to the channel's uploads.
 * efetuarPaginacao appends the next page using the paging id taken from the last loaded item.
 * atualizarLista reloads from page one while animating a menu item. A two-step first-run hint and
 * a prompt to install the YouTube app are set up when the view is created.
 */
package com.valsatro.blogonapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.entity.YoutubePublicacao;
import com.valsatro.blogonapp.entity.YoutubePublicacaoAdapter;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.proxy.ProxyYoutube;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

public class YoutubeFragment extends Fragment {
    private Activity oActivity; 	
	private ListView lstItens;
	private ProgressBar loadingItens;
	private ImageFetcher mImageFetcherBlog;
	/**
	 * Holds the "playlist" extra, which is search text when _buscar is set; "favoritos" selects
	 * stored favorites, and empty is replaced by the channel's uploads list id.
	 */
	private String _playlist;
	private boolean exibeDescricao;
	/**
	 * Set back to 1 by carregarLista and raised by one for each page request.
	 */
	private int paginaLista;
	/**
	 * Screen width in pixels, used as both the fetcher's image size and the adapter's image width.
	 */
	private int _larguraTela;
	private boolean _buscar;
	private boolean _escondeFavoritosCompartilhar;
	/**
	 * Must be set before onCreateView, because both ProxyYoutube and the per-channel main-action
	 * check use it.
	 */
	String idCanal;
	/**
	 * Stays null until atualizarLista supplies it, so plain loads skip the menu animation.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * Stops a second page request from starting while one is running.
	 */
	private boolean _paginando;
	
	private View viewcomousar;
	private ImageView imgesquerda;
	private TextView lblesquerda;
	private TextView lbldireita;
	private Button btnproximo;
	/**
	 * False while the left hint shows and true once the right hint has replaced it.
	 */
	private boolean clicouProximo;
	private ImageView imgdireita;
	
	/**
	 * When the "video" extra is present, the list shows only this item instead of loading from the
	 * proxy.
	 */
	private YoutubePublicacao _publicacao;
	/**
	 * Paging id of the last item loaded, passed to the next page request.
	 */
	private String _nextId;
	
	
	
	public String getIdCanal() {
		return idCanal;
	}

	public void setIdCanal(String idCanal) {
		this.idCanal = idCanal;
	}

	public ImageFetcher getmImageFetcherBlog() {
		return mImageFetcherBlog;
	}

	public void setmImageFetcherBlog(ImageFetcher mImageFetcherBlog) {
		this.mImageFetcherBlog = mImageFetcherBlog;
	}

	public boolean isExibeDescricao() {
		return exibeDescricao;
	}

	public void setExibeDescricao(boolean exibeDescricao) {
		this.exibeDescricao = exibeDescricao;
	}

	public int getPaginaLista() {
		return paginaLista;
	}

	public void setPaginaLista(int paginaLista) {
		this.paginaLista = paginaLista;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.youtubefragment, container, false);
        
        oActivity = this.getActivity();
        
        lstItens = (ListView) rootView.findViewById(R.id.youtube_lstitens);
        loadingItens = (ProgressBar) rootView.findViewById(R.id.youtube_loadingitens);
        
        EstilosApp.estilizarLoading(this.getActivity(), loadingItens);

        
        // Both the extras and the key are checked, since an intent without extras has no bundle to
        // read.
        if(oActivity.getIntent().getExtras() != null && oActivity.getIntent().getExtras().containsKey("video"))
    	{	    		    		    		
        	_publicacao = (YoutubePublicacao) oActivity.getIntent().getExtras().get("video");
    	}
        else
        	_publicacao = null;
        
        
        ComumHelper.IncluirPropaganda(this.getActivity(), (RelativeLayout)rootView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lstItens.getLayoutParams();
 	  	layoutParams.addRule(RelativeLayout.ABOVE, 1004);
 	  	
 	  	_paginando = false;
        
        // The width and the list and spinner views must exist before carregarLista, which hides
        // the list and later sizes images with the width.
        obterLarguraTela();
    	carregarLista();    	
    	verificarSeYoutubeInstalado();
    	
    	configurarComoUsar(rootView);

        return rootView;
    }
	
	/**
	 * The hint shows only when the stored flag is null, empty or "nao". The first button press
	 * swaps the left hint for the right one and relabels the button. The second press stores "sim"
	 * and hides the overlay, so later launches skip it.
	 */
	private void configurarComoUsar(View rootView)
	{
    	viewcomousar = rootView.findViewById(R.id.youtube_viewcomousar);
    	viewcomousar.setVisibility(View.INVISIBLE);
    	InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
  		 
  		if(oInfo.obterGeral_JaViuComoFunciona() == null || oInfo.obterGeral_JaViuComoFunciona().isEmpty() || oInfo.obterGeral_JaViuComoFunciona().equalsIgnoreCase("nao"))
  		{    		
  			clicouProximo = false;    		    		  		
  			viewcomousar.setVisibility(View.VISIBLE); 
    		imgesquerda = (ImageView)rootView.findViewById(R.id.youtube_imgesquerda);
    		lblesquerda = (TextView)rootView.findViewById(R.id.youtube_lblesquerda);
    		imgdireita = (ImageView)rootView.findViewById(R.id.youtube_imgdireita);
    		lbldireita= (TextView)rootView.findViewById(R.id.youtube_lbldireita);
    		btnproximo = (Button)rootView.findViewById(R.id.youtube_btnproximo);
    		
    		
    		imgesquerda.setVisibility(View.VISIBLE); 
    		lblesquerda.setVisibility(View.VISIBLE);
    		
    		EstilosApp.estilizarComoUsarDescricao(oActivity, lblesquerda, oActivity.getString(R.string.ComoUsar_Esquerda));
    		
    		imgesquerda.setImageDrawable(EstilosApp.alterarCorImagem(oActivity, R.drawable.seta_comousar2, false));
    		
    		imgdireita.setVisibility(View.INVISIBLE);    		    		
    		lbldireita.setVisibility(View.INVISIBLE);
    		
    		EstilosApp.estilizarComoUsarDescricao(oActivity, lbldireita, oActivity.getString(R.string.ComoUsar_Direita));
    		
    		imgdireita.setImageDrawable(EstilosApp.alterarCorImagem(oActivity, R.drawable.seta_comousar1, false));
    		
    		EstilosApp.estilizarBotaoBordaBranco(oActivity, btnproximo, oActivity.getString(R.string.Proximo));
    		btnproximo.setOnClickListener(new View.OnClickListener() {
  				@Override
				public void onClick(View v) {
  					if(!clicouProximo)		
  					{
  						clicouProximo = true;
  						imgesquerda.setVisibility(View.INVISIBLE);
  			    		lblesquerda.setVisibility(View.INVISIBLE);
  			    		imgdireita.setVisibility(View.VISIBLE);
  			    		lbldireita.setVisibility(View.VISIBLE);  			    		
  			    		btnproximo.setText(oActivity.getString(R.string.Entendi));
  					}
  					else
  					{
  						oInfo.setarGeral_JaViuComoFunciona("sim");
  	  					viewcomousar.setVisibility(View.INVISIBLE);
  					}
				}
  			});    	                	  	                    	
  		}
	}
	
	private void obterLarguraTela()
	{
		Display display = oActivity.getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	_larguraTela = size.x;
	}
	
	/**
	 * Reads the extras again on each call, so a refresh reloads the same source. The list stays
	 * hidden and the spinner shows until the worker thread posts its result.
	 */
	public void carregarLista() {

		if(oActivity.getIntent().getExtras() != null && oActivity.getIntent().hasExtra("playlist")) { 
    		_playlist = oActivity.getIntent().getStringExtra("playlist");
    	} else  _playlist = "";
			
		if(oActivity.getIntent().getExtras() != null && oActivity.getIntent().getExtras().containsKey("buscar"))
    	{	    		    		    		
			_buscar = oActivity.getIntent().getExtras().getBoolean("buscar");
    	}
    	else
    		_buscar = false;
    		
    	if(oActivity.getIntent().getExtras() != null && oActivity.getIntent().getExtras().containsKey("escondeFavoritosCompartilhar"))
    	{	    		    		    		
    		_escondeFavoritosCompartilhar = oActivity.getIntent().getExtras().getBoolean("escondeFavoritosCompartilhar");
    	}
    	else
    		_escondeFavoritosCompartilhar = false;
    	
    	paginaLista = 1;
    	loadingItens.setVisibility(View.VISIBLE);
    	lstItens.setVisibility(View.INVISIBLE);
    	// A refresh swaps the menu item to a progress view until the result is posted.
    	if (refreshMenuItem != null) {
            // Set the new layout for the ActionBar item
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            // Start the animation, "expanding" the actionView
            refreshMenuItem.expandActionView();
    	}
    	
    	Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
            	ProxyYoutube proxy = new ProxyYoutube(oActivity, idCanal);                 
            	YoutubePublicacaoAdapter lista = null;
            	
            	// The order of checks matters: a passed video overrides everything, then search,
            	// then favorites, then a playlist.
            	if(_publicacao == null)
            	{
	            	if(_buscar)
	        		{
	            		lista = proxy.ProcurarVideo(_playlist); 
	        		}
	        		else if(_playlist.equalsIgnoreCase("favoritos"))
	        		{ 
	        			InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
	        		  
	        			String favoritos = oInfo.obterYoutube_Favoritos();
	        		  
	        			// With no stored favorites the list stays null, so the list view stays
	        			// hidden after loading ends.
	        			if(favoritos != null)
	        					lista = proxy.ObterFavoritos(favoritos);
	        		}
	            	else
	            	{	            		
	            		// The uploads id is written back into _playlist so later page requests ask
	            		// for the same list.
	            		if(_playlist.isEmpty())            			
	            			_playlist = proxy.ObterListaUploads();
	            		
	            		lista = proxy.ObterListaVideos(_playlist, "", true);	            		
	            	}
            	}
            	else
            	{
            		lista = new YoutubePublicacaoAdapter(oActivity, idCanal);
            		lista.add(_publicacao);
            	}
            	
        		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
        		 
        		// Unless the main action is already done for this channel, a header item built
        		// from channel data goes first in any non-null list. This makes even an empty
        		// result have one item and be shown.
        		if(lista != null && !oInfo.verificarEfetuouAcaoPrincipal(idCanal))
        		{
        			YoutubePublicacao acao = new YoutubePublicacao();
        			acao.setAcaoPrincipal(proxy.ObterCanal());
        			
        			lista.insert(acao, 0);
        		}
            	
            	final YoutubePublicacaoAdapter listaFinal = lista;

            	oActivity.runOnUiThread(new Runnable(){
     				@Override
     				public void run() {
    					if(listaFinal != null && listaFinal.getCount() > 0)
    					{    
    						// The next page starts after the last item, e.g. a page ending with an
    						// item whose paging id is X makes the next request ask from X.
    						_nextId = listaFinal.getItem(listaFinal.getCount()-1).getPaginacaoId();    						
    						
    						mImageFetcherBlog.setImageSize(_larguraTela);
							listaFinal.setmImageFetcherBlog(mImageFetcherBlog);
							listaFinal.setLarguraImagemYoutube(_larguraTela);
							listaFinal.setExibeDescricao(exibeDescricao);
							// Paging is turned on only for playlists, not for favorites or search
							// results.
							listaFinal.setEfetuarPaginar(!_playlist.equalsIgnoreCase("favoritos") && !_buscar);
							listaFinal.setEscondeFavoritosCompartilhar(_escondeFavoritosCompartilhar);
							lstItens.setAdapter(listaFinal);
	    					lstItens.setVisibility(View.VISIBLE);
    					}
    					
    					// The spinner and the menu animation stop whether or not anything was
    					// loaded.
    					loadingItens.setVisibility(View.INVISIBLE);
     	    		    if (refreshMenuItem != null) {
	    		        // Remove the animation.	    		        
	    		        refreshMenuItem.collapseActionView();
	    		        // Remove the progress bar view.
	    		        refreshMenuItem.setActionView(null);
	    		    }
     				}
    			});
            }
        });
        t.start();
    }
	
	/**
	 * Skips favorites, and skips the call if a page request is already running. The flag is
	 * cleared on the UI thread after the page is appended or turns out empty. New items go into
	 * the adapter that carregarLista set on the list.
	 */
	public void efetuarPaginacao()
	{				
		if(!_playlist.equalsIgnoreCase("favoritos") && !_paginando)
		{			
			_paginando = true;
						
			Thread t = new Thread(new Runnable() {
	            @Override
	            public void run() {     	
	          
	            	paginaLista++;
	            	ProxyYoutube proxy = new ProxyYoutube(oActivity, idCanal);                 
	            	final YoutubePublicacaoAdapter listaPaginacao = proxy.ObterListaVideos(_playlist, _nextId, true);	            	
	           
	            	oActivity.runOnUiThread(new Runnable(){
	     				@Override
	     				public void run() {
	    					if(listaPaginacao != null && listaPaginacao.getCount() > 0)
	    					{    										
	    						// Moves the paging id forward only when the page had items, so an
	    						// empty page leaves it unchanged.
	    						_nextId = listaPaginacao.getItem(listaPaginacao.getCount()-1).getPaginacaoId();
	    						
	    						YoutubePublicacaoAdapter lista = (YoutubePublicacaoAdapter)lstItens.getAdapter();	    						
	    						
	    						for(int i = 0; i < listaPaginacao.getCount(); i++)
	    						{
	    							lista.add(listaPaginacao.getItem(i));
	    						}	    														
	    					}
	    										
	    					_paginando = false;
	     				}
	    			});
	            }
	        });
			t.start();
		}
	}
	
	/**
	 * Keeps the menu item so carregarLista can show progress in it and restore it when loading
	 * ends.
	 */
	public void atualizarLista(MenuItem pRefreshMenuItem) {		
		refreshMenuItem = pRefreshMenuItem;
		carregarLista();
	}
	
	/**
	 * Looks up the YouTube package and treats NameNotFoundException as not installed. In that case
	 * a confirmation dialog opens the app's store page when the user confirms.
	 */
	private void verificarSeYoutubeInstalado()
    {    	
    	PackageManager packageManager = oActivity.getPackageManager();
    	boolean app_installed = false;
    	try {
    	    packageManager.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
    	    app_installed = true;
    	}
    	catch (PackageManager.NameNotFoundException e) {
    	    app_installed = false;
    	}
    	 
    	if(!app_installed)
    	{
    		ComumHelper.MontarAlertaConfirmacao(oActivity, "Youtube", 
    				this.getString(R.string.Youtube_Instalado),
    				new DialogInterface.OnClickListener() {					
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
    						startActivity(browserIntent);				
    					}
    				});
    	}
    }
}
