/*
 * Builds a notification settings list with one on/off switch per social network found in the side
 * menu. onCreateView scans the side-menu entries once and sets a flag for YouTube, Instagram and
 * Facebook. It then calls CriarMenuItem for each set flag in that fixed order, whatever the menu
 * order. Each switch takes its starting state from the locally stored list of disabled
 * notifications. Toggling a switch updates that list at once, then informs the server through
 * ProxySocialBox on a background thread.
 */
package com.valsatro.blogonapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.EnumNotificacao;
import com.valsatro.blogonapp.entity.MenuLateral;
import com.valsatro.blogonapp.entity.MenuLateralAdapter;
import com.valsatro.blogonapp.proxy.ProxySocialBox;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

public class NotificacoesFragment extends Fragment
{
	/**
	 * Rows are appended here; the maiscontato layout is reused as a plain container.
	 */
	private LinearLayout rootView;
	
	/**
	 * Kept as a field because the switch listeners use it after onCreateView returns.
	 */
	InfosAplicativoLocal oInfoLocal ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = (LinearLayout) inflater.inflate(
				R.layout.maiscontato, container, false);
		
		oInfoLocal = new InfosAplicativoLocal(getActivity());
		
		// Gives a top margin in pixels for the first row only, e.g. 30 px at density 2.0.
		int margin = (int) (15 * getActivity().getResources().getDisplayMetrics().density);
		
		boolean temFacebook = false;
		boolean temInstagram = false;
		boolean temYoutube = false;
		
		MenuLateralAdapter listaMenus = oInfoLocal.obterGeral_MenuLateral();

		// Only flags are set here, so a module listed twice still gets a single switch. Other
		// modules are ignored.
		if(listaMenus!=null && listaMenus.getCount() > 0 )		
		{		
			for(int index = 0; index < listaMenus.getCount() ; index++)			
			{			
				MenuLateral menuSelecionado = listaMenus.getItem(index);
				
				if (menuSelecionado.getModulo() == EnumModulo.Youtube.getValue())
				{
					temYoutube = true;
				}        		
				else if (menuSelecionado.getModulo() == EnumModulo.Instagram.getValue())
				{
					temInstagram = true;
				}
				else if (menuSelecionado.getModulo() == EnumModulo.Facebook.getValue())
				{
					temFacebook = true;
				} 				
			}
		}
		
		if (temYoutube)
		{
			CriarMenuItem("Youtube", margin, String.valueOf(EnumNotificacao.Youtube.getValue()));
			margin = 0;
		}
		
		if (temInstagram)
		{
			CriarMenuItem("Instagram", margin, String.valueOf(EnumNotificacao.Instagram.getValue()));
			margin = 0;
		}
		
		// This is the last possible row, so margin is not reset after it.
		if (temFacebook)
		{
			CriarMenuItem("Facebook", margin, String.valueOf(EnumNotificacao.Facebook.getValue()));
		}
		
		return rootView;
	}
	
	/**
	 * Método para criar o menu item com o switch da notificação
	 * @param pNome
	 * @param pNotificacao, código da notificação controlada pelo switch
	 */
	private void CriarMenuItem(String pNome, int pMarginTop, final String pNotificacao)
	{
		int margin = (int) (15 * getActivity().getResources().getDisplayMetrics().density);
		// At density 2.0 the row is 90 px high and the switch sits 30 px from the right edge.
		int height = (int) (45 * getActivity().getResources().getDisplayMetrics().density);
		
		RelativeLayout viewPrincipal = new RelativeLayout(getActivity()); 
        viewPrincipal.setBackgroundColor(getActivity().getResources().getColor(R.color.CorBranco));
    	LinearLayout.LayoutParams layoutViewPrincipal = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
    	    	    	
    	viewPrincipal.addView(lblTexto);
		
    	// SWITCH
    	Switch swtPrincipal = new Switch(getActivity());
		RelativeLayout.LayoutParams layoutSwitch = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutSwitch.setMargins(0, 0, margin, 0);
		layoutSwitch.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutSwitch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		swtPrincipal.setLayoutParams(layoutSwitch);
		// A switch starts on unless its code is stored as disabled. The state is set before the
		// listener is attached, so this initial setChecked does not fire the listener.
		swtPrincipal.setChecked(!oInfoLocal.verificarNotificacaoDesligada(pNotificacao));
		swtPrincipal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
                // The local list changes first, on the UI thread, independently of the server
                // call. Only the network call runs on its own thread.
                if (isChecked)
                {
                	oInfoLocal.removerNotificacaoDesligada(pNotificacao);
                	
                	new Thread(new Runnable() { 
        	    		public void run() { 
        	    			ProxySocialBox proxy = new ProxySocialBox(getActivity());
        	    			// pNotificacao holds the EnumNotificacao value as a string and is
        	    			// parsed back to an integer for the proxy. Turning the switch on
        	    			// removes the server-side restriction for that code.
        	    			proxy.ExcluirRestricaoNotificacao(Integer.valueOf(pNotificacao));
        	    		}
        	    	}).start();
                }
                else
                {
                	oInfoLocal.adicionarNotificacaoDesligada(pNotificacao);
                	
                	new Thread(new Runnable() { 
        	    		public void run() { 
        	    			ProxySocialBox proxy = new ProxySocialBox(getActivity());
        	    			// Turning the switch off adds a server-side restriction for that code.
        	    			proxy.IncluirRestricaoNotificacao(Integer.valueOf(pNotificacao));
        	    		}
        	    	}).start();
                }
			}
		});
		viewPrincipal.addView(swtPrincipal);
		
		// LINHA EMBAIXO
		View viewLinha = new View(getActivity());
		viewLinha.setBackgroundColor(getActivity().getResources().getColor(R.color.CorBordaLinha));
		RelativeLayout.LayoutParams layoutLinha = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutLinha.setMargins(0, 0, 0, 0);
		layoutLinha.height = (int)(1 * getActivity().getResources().getDisplayMetrics().density);
		layoutLinha.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutLinha.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		viewLinha.setLayoutParams(layoutLinha);
		viewPrincipal.addView(viewLinha);
				
		rootView.addView(viewPrincipal);
	}
}
