/*
 * Shows a list of blog posts and loads it in pages. carregarLista resets to page 1 and fetches
 * with ProxyBlog on a worker thread, then on the UI thread installs the result as the ListView
 * adapter. efetuarPaginacao fetches the next page the same way and appends its items to that
 * adapter. Both share paginaLista, _subUrl, detalhe and _larguraTela, so carregarLista must run
 * before any paging, and the host must supply the ImageFetcher before the first list arrives. On
 * view creation it also checks whether the YouTube app is installed and offers its store page if
 * not.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valsatro.blogonapp.entity.BlogPublicacao;
import com.valsatro.blogonapp.entity.BlogPublicacaoAdapter;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.proxy.ProxyBlog;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.tazercraft.R;

public class BlogFragment extends Fragment {
	private ListView lstItens;
	private ProgressBar loadingItens;
	private Boolean detalhe;
	private Activity oActivity;
	/**
	 * Path segment taken from the host's "subUrl" extra, or empty when there is none; paging
	 * builds its URLs from it.
	 */
	private String _subUrl;
	private int paginaLista;
    private int _larguraTela;
	private MenuItem refreshMenuItem;
	private ImageFetcher mImageFetcherBlog;
	
	/**
	 * True while a page request is in flight, and later paging calls are ignored until the UI
	 * thread clears it.
	 */
	private boolean _paginando;

	public ImageFetcher getmImageFetcherBlog() {
		return mImageFetcherBlog;
	}

	public void setmImageFetcherBlog(ImageFetcher mImageFetcherBlog) {
		this.mImageFetcherBlog = mImageFetcherBlog;
	}

	public int getPaginaLista() {
		return paginaLista;
	}

	public void setPaginaLista(int paginaLista) {
		this.paginaLista = paginaLista;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.blogfragment, container, false);
	    
		//Tratar qual pagina deve carregar (Principal ou Relacionado)
		detalhe = false;
		
		if(getActivity().getIntent().hasExtra("detalhe"))
			detalhe = getActivity().getIntent().getBooleanExtra("detalhe", false);

		//Localizar componentes no layout
		lstItens = (ListView) rootView.findViewById(R.id.blog_lstitens);
		loadingItens = (ProgressBar) rootView
				.findViewById(R.id.blog_loadingitens);
		EstilosApp.estilizarLoading(getActivity(), loadingItens);
	    oActivity = getActivity();

	    // The layout root must be a RelativeLayout, since it is cast before being passed to
	    // ComumHelper.IncluirPropaganda.
	    ComumHelper.IncluirPropaganda(getActivity(), (RelativeLayout)rootView);
		
		//Reposicionar lista de acordo com banner
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lstItens.getLayoutParams();
		
		params.addRule(RelativeLayout.ABOVE, 1004);
        
        //Controle de paginacao da lista
        _paginando = false;
        
		// The width must be read before carregarLista, whose worker passes _larguraTela to
		// ProxyBlog. oActivity is set above for the same reason.
		obterLarguraTela();
		
		//Carregar lista de publicacoes
		carregarLista();
		
		//Verificar se Youtube esta instalado
		verificarSeYoutubeInstalado();
		
		return rootView;
	}
	
	private void obterLarguraTela()
	{
        Display display = oActivity.getWindowManager().getDefaultDisplay(); 
        Point size = new Point();
        display.getSize(size);
        
        _larguraTela = size.x;
	}
	
	public void carregarLista() {
		//Verificar se acessa por outra pagina e carrega subURL se for o caso
		if(oActivity.getIntent().hasExtra("subUrl"))
			_subUrl = oActivity.getIntent().getStringExtra("subUrl");
		else
			_subUrl = "";
		
		//Forcar pagina inicial
		paginaLista = 1;

		//Exibir loading
		loadingItens.setVisibility(View.VISIBLE);
		lstItens.setVisibility(View.INVISIBLE);

		//Iniciar menu refreshing
	    if (refreshMenuItem != null) {
	          // refreshMenuItem is only set by atualizarLista, so the first load from onCreateView
	          // shows no progress view in the menu.
	          refreshMenuItem.setActionView(R.layout.action_progressbar);
	          refreshMenuItem.expandActionView();
	     }

		new Thread(new Runnable() {
			public void run() {
		    	//Carregar proxy para executar acao
		    	ProxyBlog proxy = new ProxyBlog(oActivity, _larguraTela);
		    	final BlogPublicacaoAdapter lista = proxy.ObterPublicacoes(_subUrl, detalhe);

				oActivity.runOnUiThread(new Runnable() {
					public void run() {
						// The new list is shown only when it has at least two items (a post and the
						// trailing paging item); otherwise the list stays hidden after being made
						// invisible above.
						if (lista != null && lista.getCount() > 1) {
					    	lista.setLarguraImagemBlog(_larguraTela);
					    	// Resets the shared fetcher to the full screen width, replacing the
					    	// width-minus-20 size the host activity created it with.
					    	mImageFetcherBlog.setImageSize(_larguraTela);
				        	lista.setmImageFetcherBlog(mImageFetcherBlog);
				        	lista.setDetalhe(detalhe);
							lstItens.setAdapter(lista);
							lstItens.setVisibility(View.VISIBLE);
						}

						// The progress bar is hidden on every outcome, whether or not a list
						// arrived.
						loadingItens.setVisibility(View.INVISIBLE);
					    if (refreshMenuItem != null) {
				    	   refreshMenuItem.collapseActionView();
				           refreshMenuItem.setActionView(null);
				        }
					}
				});
			}
		}).start();
	}
	
	public void efetuarPaginacao(){
		if(!_paginando)
		{
			_paginando = true;
			
			new Thread(new Runnable() {
				public void run() {
					String proximaPagina;
		    		
					//Proxima Pagina
					paginaLista++;
					// With P standing for blog_url_paginacao and page 3: no subUrl gives P3, a
					// subUrl containing blog_url_buscar gives P3/subUrl, and any other subUrl S
					// gives S/P3.
					proximaPagina = getString(R.string.blog_url_paginacao) + String.valueOf(paginaLista);
		    		
					//Adiciona partial quando houver dados
					if(!_subUrl.isEmpty())
					{
						//Verificar se há busca para aplicar paginacao
						if(_subUrl.indexOf(getString(R.string.blog_url_buscar)) > -1)
						{
							proximaPagina = getString(R.string.blog_url_paginacao) + String.valueOf(paginaLista) + "/" + _subUrl;	
						}
						else
						{
							proximaPagina = _subUrl + "/" + getString(R.string.blog_url_paginacao) + String.valueOf(paginaLista);
						}
					}

					ProxyBlog proxy = new ProxyBlog(oActivity, _larguraTela);
					final BlogPublicacaoAdapter listaPaginacao = proxy.ObterPublicacoes(proximaPagina, detalhe);
		
					oActivity.runOnUiThread(new Runnable() {
						public void run() {
							// Unlike the first load, any non-empty page is accepted, and its items
							// are appended one by one to the adapter already on the list.
							if (listaPaginacao != null && listaPaginacao.getCount() > 0) {
								//Obter dados atuais
								BlogPublicacaoAdapter listaAtual = (BlogPublicacaoAdapter)lstItens.getAdapter();
								
								//Adicionar elementos da paginacao na lista
								for(int i = 0; i < listaPaginacao.getCount(); i++)
									listaAtual.add(listaPaginacao.getItem(i));
							}
							
							// Cleared on the UI thread after every result, empty or not, so a
							// later call can request the following page.
							_paginando = false;
						}
					});
				}
			}).start();			
		}
	}
	
	public void atualizarLista(MenuItem pRefreshMenuItem) {
		// Keeping the item lets carregarLista show and later clear its progress action view, and
		// it stays set for later loads.
		refreshMenuItem = pRefreshMenuItem;

		//Chamar rotina de listar
		carregarLista();
	}

	private void verificarSeYoutubeInstalado() {
		PackageManager packageManager = oActivity.getPackageManager();
		boolean app_installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is the
			// not-installed case.
			packageManager.getPackageInfo("com.google.android.youtube",
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}

		// The prompt appears on each onCreateView while the app is missing, and confirming opens
		// the store page with ACTION_VIEW.
		if (!app_installed)
			ComumHelper.MontarAlertaConfirmacao(oActivity, "Youtube", getString(R.string.Youtube_Instalado), new android.content.DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					  //Chama store para instalar app
					  Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
							  Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
					  startActivity(browserIntent);
				  }
				});

	}
}
