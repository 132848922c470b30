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

import com.valsatro.blogonapp.entity.AcaoPrincipal;
import com.valsatro.blogonapp.entity.FacebookPublicacao;
import com.valsatro.blogonapp.entity.FacebookPublicacaoAdapter;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.proxy.ProxyFacebook;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

/***********************************
 * Fragment da listagem de posts do Facebook
 * 
 ************************************/
public class FacebookFragment extends Fragment {

	// Objetos globais
	private ListView lstItens;
	private ProgressBar loadingItens;
	private Activity oActivity;
	private int _larguraTela;
	private ImageFetcher mImageFetcherBlog;
	private ImageFetcher mImageFetcherUsuario;
	private MenuItem refreshMenuItem;

	/**
	 * Must be set through the setter before the view is created, because onCreateView starts
	 * loading with it.
	 */
	private String idPaginaFacebook;

	// Controle da paginacao
	private int paginaLista;
	private String _nextId;
	private boolean _paginando;

	public String getIdPaginaFacebook() {
		return idPaginaFacebook;
	}

	public void setIdPaginaFacebook(String pidPaginaFacebook) {
		idPaginaFacebook = pidPaginaFacebook;
	}

	/**
	 * The fragment never creates these fetchers. The owner must inject mImageFetcherBlog before a
	 * non-empty list arrives, since the load result uses it directly.
	 */
	public ImageFetcher getmImageFetcherBlog() {
		return mImageFetcherBlog;
	}

	public void setmImageFetcherBlog(ImageFetcher mImageFetcherBlog) {
		this.mImageFetcherBlog = mImageFetcherBlog;
	}

	public ImageFetcher getmImageFetcherUsuario() {
		return mImageFetcherUsuario;
	}

	public void setmImageFetcherUsuario(ImageFetcher mImageFetcherUsuario) {
		this.mImageFetcherUsuario = mImageFetcherUsuario;
	}

	public int getPaginaLista() {
		return paginaLista;
	}

	public void setPaginaLista(int paginaLista) {
		this.paginaLista = paginaLista;
	}

	/***********************************
	 * 
	 * EVENTOS GLOBAIS
	 * 
	 ************************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.facebookfragment, container, false);
		lstItens = (ListView) rootView.findViewById(R.id.facebook_lstitens);
		loadingItens = (ProgressBar) rootView.findViewById(R.id.facebook_loadingitens);
		// Define estilo do loading
		EstilosApp.estilizarLoading(getActivity(), loadingItens);

		// Captured before obterLarguraTela and the worker threads, which both use it.
		oActivity = getActivity();

		// Configurar propaganda inicial
		ComumHelper.IncluirPropaganda(getActivity(), (RelativeLayout) rootView);

		// Posiciona a lista acima da view de id 1004
		RelativeLayout.LayoutParams oParam = (RelativeLayout.LayoutParams) lstItens.getLayoutParams();
		// The cast requires the list to sit directly inside a RelativeLayout.
		oParam.addRule(RelativeLayout.ABOVE, 1004);

		// Reset before the first load so the first efetuarPaginacao call is not blocked.
		_paginando = false;
		obterLarguraTela();
		carregarLista();

		// executa a verificao do aplicativo instalado
		verificarSeYoutubeInstalado();

		return rootView;
	}

	/***********************************
	 * Metodo para obter a largura da tela
	 ************************************/
	private void obterLarguraTela() {
		Display display = oActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		_larguraTela = size.x;
	}

	/***********************************
	 * Metodo para carregar a lista de posts
	 ************************************/
	public void carregarLista() {
		paginaLista = 1;
		loadingItens.setVisibility(View.VISIBLE);
		lstItens.setVisibility(View.INVISIBLE);

		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.action_progressbar);
			refreshMenuItem.expandActionView();
		}

		Thread thread = new Thread(new Runnable() {
			public void run() {
				ProxyFacebook proxy = new ProxyFacebook(oActivity, _larguraTela, idPaginaFacebook);
				// An empty start id requests the first page. Posts and page data are fetched one
				// after the other on the same worker thread.
				final FacebookPublicacaoAdapter lista = proxy.ObterListaPosts("", true);
				final AcaoPrincipal oAcao = proxy.ObterPagina();

				// Runnable para executar a lista de posts da UI Thread (atualiza interface)
				final Runnable r = new Runnable() {
					public void run() {
						if (lista != null && lista.getCount() > 0) {
							// Obter o nextId para efetuar a paginacao dos itens
							_nextId = lista.getItem(lista.getCount() - 1).getPaginacaoId();

							// Parametros de configuracao da imagem do blog para o adapter
							mImageFetcherBlog.setImageSize(_larguraTela);
							lista.setmImageFetcherBlog(mImageFetcherBlog);
							lista.setmImageFetcherUsuario(mImageFetcherUsuario);
							lista.setLarguraImagemGeral(_larguraTela);

							// Inserir objeto de acao principal na listagem
							InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
							// The main-action item goes at position 0 only until the user has done
							// that action for this page. _nextId is read before this insertion, so
							// the extra item never affects pagination.
							if (!oInfo.verificarEfetuouAcaoPrincipal(idPaginaFacebook)) {
								FacebookPublicacao oFacebookAcao = new FacebookPublicacao();
								oFacebookAcao.setAcaoPrincipal(oAcao);
								lista.insert(oFacebookAcao, 0);
							}

							lstItens.setAdapter(lista);
							lstItens.setVisibility(View.VISIBLE);
						}

						// Final da chamada
						loadingItens.setVisibility(View.INVISIBLE);

						if (refreshMenuItem != null) {
							refreshMenuItem.collapseActionView();
							refreshMenuItem.setActionView(null);
						}
					}
				};

				oActivity.runOnUiThread(r);
			}
		});
		thread.start();
	}

	/***********************************
	 * Metodo para efetuar a paginacao (carregar mais itens)
	 ************************************/
	public void efetuarPaginacao() {
		if (!_paginando) {
			_paginando = true;
			Thread thread = new Thread(new Runnable() {
				public void run() {
					paginaLista++;
					ProxyFacebook proxy = new ProxyFacebook(oActivity, _larguraTela, idPaginaFacebook);
					final FacebookPublicacaoAdapter listaPaginacao = proxy.ObterListaPosts(_nextId, true);

					// Runnable para executar a lista de posts da UI Thread (atualiza interface)
					final Runnable r = new Runnable() {
						public void run() {
							// An empty or null page leaves _nextId unchanged, so the next call
							// retries from the same point.
							if (listaPaginacao != null && listaPaginacao.getCount() > 0) {
								// Obter o nextId para efetuar a paginacao dos itens
								_nextId = listaPaginacao.getItem(listaPaginacao.getCount() - 1).getPaginacaoId();
								// Cast no adapterlist da listagem
								FacebookPublicacaoAdapter listaAtual = (FacebookPublicacaoAdapter) lstItens.getAdapter();

								// For para adicionar na listagem
								for (int i = 0; i < listaPaginacao.getCount(); i++) {
									listaAtual.add(listaPaginacao.getItem(i));
								}
							}
							// Cleared in every case so that scrolling can trigger another request.
							_paginando = false;
						}
					};

					oActivity.runOnUiThread(r);
				}
			});
			thread.start();
		}
	}

	/***********************************
	 * Metodo execurar quando efetuada a atualizacao da lista
	 ************************************/
	public void atualizarLista(MenuItem pRefreshMenuItem) {
		refreshMenuItem = pRefreshMenuItem;
		carregarLista();
	}

	/***********************************
	 * Metodo para verificar se o aplicativo do Youtube esta instalado
	 ************************************/
	private void verificarSeYoutubeInstalado() {
		PackageManager packageManager = oActivity.getPackageManager();
		boolean app_installed = false;

		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// app_installed false.
			packageManager.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			// Aplicativo nao instalado
		}

		if (!app_installed) {

			// Shown each time the view is created while the YouTube app is missing. Confirming
			// opens its store page through ACTION_VIEW.
			ComumHelper.MontarAlertaConfirmacao(oActivity, "Youtube", getString(R.string.Youtube_Instalado), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
					startActivity(browserIntent);
				}
			});
		}
	}
}
