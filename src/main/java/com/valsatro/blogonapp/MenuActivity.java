/*
 * Shows a selectable list for one module, either blog categories or YouTube playlists, plus a
 * search box that returns a query to the caller. The caller picks the module with the menuExibido
 * extra. It may also pass valorSelecionado, which the adapter marks, and idCanal, which is used to
 * fetch playlists. carregarLista fetches on a worker thread and hands the adapter back to the UI
 * thread. efetuarBusca turns the typed text into a query string and finishes with RESULT_OK.
 */
package com.valsatro.blogonapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.MenuDetalheAdapter;
import com.valsatro.blogonapp.proxy.ProxyBlog;
import com.valsatro.blogonapp.proxy.ProxyYoutube;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.tazercraft.R;

/**
 * Activity de menu do aplicativo.
 */
public class MenuActivity extends BaseActivity 
{
	//controles visuais
	private ListView lstItens;	
	private EditText txtBuscar;	
	private Button btnBuscar;	
	private View viewBuscar;	
	private ProgressBar loadingItens;
	
	//objetos do Proxy
	private Activity oActivity;
	
	//variaveis auxiliadoras
	private int _menuExibido;
	/**
	 * Holds the value preselected in the list; it is never null and is empty when the extra is
	 * absent.
	 */
	private String _valorSelecionado;
	private String idCanal;

	/**
	 * Retornar o menu selecionado
	 */
	public int getMenuExibido()
	{
		return _menuExibido;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		//Receber o menu a ser exibido
		Intent oIntent = getIntent();
		// Defaults to 0 when the caller passes no module.
		_menuExibido = oIntent.getIntExtra("menuExibido", 0);
		
		_valorSelecionado = "";
		if (oIntent.hasExtra("valorSelecionado"))
		{
			_valorSelecionado = oIntent.getStringExtra("valorSelecionado");
		}
		
		idCanal = "";
		if (oIntent.hasExtra("idCanal"))
		{
			idCanal = oIntent.getStringExtra("idCanal");
		}		
		
		viewBuscar = findViewById(R.id.menu_viewbuscar);
		txtBuscar = (EditText) findViewById(R.id.menu_txtbuscar);
		btnBuscar = (Button) findViewById(R.id.menu_btnbuscar);
		
		lstItens = (ListView) findViewById(R.id.menu_lstitens);
		loadingItens = (ProgressBar) findViewById(R.id.menu_loadingitens);
		
		EstilosApp.estilizarLoading(this, loadingItens);
		
		oActivity = this;
		
		//Titulo da pagina
		ActionBar actionBar = getActionBar();
		
		EstilosApp.estilizarBotaoBuscar(this, btnBuscar, getString(R.string.Buscar));
		EstilosApp.estilizarTextbox(this, txtBuscar, getString(R.string.Procurar), false);
		
		btnBuscar.setOnClickListener(new View.OnClickListener() {	          
			@Override
            public void onClick(View v) 
            {	                
            	efetuarBusca();
            }
        });
		
		if (_menuExibido == EnumModulo.Youtube.getValue())
		{
			actionBar.setTitle("Playlists");
		}
		else if (_menuExibido == EnumModulo.Blog.getValue())
		{
			//CATEGORIA
			actionBar.setTitle(getString(R.string.Categorias));
		}
				
		carregarLista();
	}
	
	/**
	 * Carregar a lista dos itens
	 */
	public void carregarLista()
	{
		loadingItens.setVisibility(View.VISIBLE);
		lstItens.setVisibility(View.INVISIBLE);
		
		new Thread(new Runnable() {
  	    	public void run() { 
  	    		
  	    		MenuDetalheAdapter listaTemp = null;
  	    		
  	    		if (_menuExibido == EnumModulo.Blog.getValue())
  	    		{
  	    			//Categorias
  	    			ProxyBlog proxyBlog = new ProxyBlog(oActivity, 0);
  	    			listaTemp = proxyBlog.ObterCategorias();  	    				    		
  	    		}
  	    		else if (_menuExibido == EnumModulo.Youtube.getValue())
  	    		{
  	    			//Playlists
  	    			ProxyYoutube proxyYoutube = new ProxyYoutube(oActivity, idCanal);
  	    			listaTemp = proxyYoutube.ObterListas();	    				    		
  	    		}

  	    		// listaTemp stays null for any module other than Blog or Youtube. The list then
  	    		// stays hidden and only the spinner is removed.
  	    		if (listaTemp != null)
  	    		{
  	    			listaTemp.setValorSelecionado(_valorSelecionado);
  	    		}
      	    	// A final copy is needed because the UI-thread Runnable cannot capture listaTemp,
      	    	// which is reassigned above.
      	    	final MenuDetalheAdapter lista = listaTemp;
      	    	
      	    	runOnUiThread(new Runnable() {
      	    		public void run() {
      	    			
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returns true without inflating any items, so the options menu has no entries.
		return true;
	}
	
	public void efetuarBusca()
	{
		if (ComumHelper.VerificarCampoObrigatorio(this, txtBuscar, getString(R.string.CampoObrigatorio_Busca)))
		{
			String busca = "";
			
			// Joins the words with '+', so "mine craft" becomes "mine+craft". split drops trailing
			// empty strings but keeps inner ones, so a double space gives "a++b".
			String[] itensBusca = txtBuscar.getText().toString().split(" ");
			if(itensBusca!=null && itensBusca.length > 0 )
			{
				for(int index = 0; index < itensBusca.length ; index++)
				{
					if (index == itensBusca.length - 1)
					{
						busca += itensBusca[index];
					}
					else
					{
						busca += itensBusca[index] + "+";
					}
				}
			}
			
			// Only the blog query gets the "?" prefix and the blog_url_buscar string resource. A
			// YouTube query is the bare joined words, marked by the buscar extra instead.
			if (_menuExibido == EnumModulo.Blog.getValue())
			{ 
				busca = "?" + getString(R.string.blog_url_buscar) + busca;
			}

			Intent returnIntent = new Intent();
			returnIntent.putExtra("valorSelecionado", busca);
			if (_menuExibido == EnumModulo.Youtube.getValue())
			{
				returnIntent.putExtra("buscar", true);
			}
			
			// The caller reads valorSelecionado from this result. The screen closes only when the
			// required-field check above passes.
			setResult(RESULT_OK, returnIntent);  
			finish();
		}
	}
}
