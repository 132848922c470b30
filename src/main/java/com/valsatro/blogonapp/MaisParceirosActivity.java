package com.valsatro.blogonapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valsatro.blogonapp.entity.BlogLinkAdapter;
import com.valsatro.blogonapp.proxy.ProxyBlog;
import com.valsatro.tazercraft.R;

/**
 * Activity que apresenta os itens de parceiros.
 * Utiliza-se do objeto ProxyBlog para obter a lista de parceiros.
 */
public class MaisParceirosActivity extends BaseActivity 
{
	/**
	 * This field keeps a reference to the activity for the Runnable, where "this" would be the
	 * Runnable.
	 */
	private Activity oActivity;	
	
	private ListView lstItens;
	private ProgressBar loadingItens;
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maisparceiros);
		
		lstItens = (ListView) findViewById(R.id.maisparceiros_lstitens);
		loadingItens = (ProgressBar) findViewById(R.id.maisparceiros_loadingitens);
		
		oActivity = this;
		
		carregarLista();
	}
	
	/**
	 * Utiliza-se do objeto ProxyBlog para obter a lista de parceiros em segundo plano.
	 * Preenche o ListView de parceiros
	 */
	private void carregarLista()
	{
		// The list stays hidden behind the progress bar until the background load finishes.
		loadingItens.setVisibility(View.VISIBLE);
    	lstItens.setVisibility(View.INVISIBLE);
		
		new Thread(new Runnable() {
  	    	public void run() { 
  	    		ProxyBlog proxy = new ProxyBlog(oActivity, 0);
  	    		final BlogLinkAdapter lista = proxy.ObterBlogParceiros();
      	    	
      	    	runOnUiThread(new Runnable() {
      	    		public void run() {
      	    			// The list is shown only when it has an entry. With none, only the progress
      	    			// bar is hidden and the list stays invisible.
      	    			if (lista != null && lista.getCount() > 0)
      		    		{  		    					
      	          			lstItens.setAdapter(lista);	
      	          			lstItens.setVisibility(View.VISIBLE);
      	          		}
      	          		// Remover a barra de progresso
      	          		loadingItens.setVisibility(View.INVISIBLE);
      	    		}
  	       });
  	    	}
    	}).start();	
	}
}
