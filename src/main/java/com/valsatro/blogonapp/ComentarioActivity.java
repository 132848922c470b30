/*
 * Shows the comments, or replies, of one publication and lets the user post a new one, using
 * either a YouTube or a Facebook backend as chosen by the launching intent. onCreate reads the
 * extras and builds the image fetchers, then starts carregarLista. carregarLista fetches the first
 * page on a worker thread and hands the adapter to the list on the UI thread. efetuarPaginacao
 * appends later pages using the _nextId cursor that each load stores. Comentar validates the text
 * box, then either sends the comment through the YouTube proxy or walks the Facebook session from
 * read to write permission before enviarFacebook posts it and reloads the list.
 */
package com.valsatro.blogonapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.valsatro.blogonapp.entity.Comentario;
import com.valsatro.blogonapp.entity.ComentarioAdapter;
import com.valsatro.blogonapp.image.ImageCache;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.proxy.ProxyFacebook;
import com.valsatro.blogonapp.proxy.ProxyYoutube;
import com.valsatro.blogonapp.social.SocialHelper;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.util.Arrays;

/***********************************
 * Tela de comentarios / respostas
 ************************************/
public class ComentarioActivity extends BaseActivity {

	/**
	 * Disk cache folder name given to the ImageCacheParams that both image fetchers share.
	 */
	private static final String IMAGE_CACHE_DIR = "blogonappthumbs";

	// Objetos globais
	private ListView lstItens;	
	private ProgressBar loadingItens;
	/**
	 * Holds this activity so the anonymous Runnables, where this is the Runnable, can reach it for
	 * proxies, runOnUiThread and system services.
	 */
	private Activity oActivity;
	/**
	 * Screen width in pixels, set by obterLarguraTela. It sizes the blog image fetcher and the
	 * adapter's images, and it is passed to ProxyFacebook.
	 */
	private int _larguraTela;
	private ImageFetcher mImageFetcherBlog;
	private ImageFetcher mImageFetcherUsuario;

	// Objetos do menu
	private MenuItem refreshMenuItem;
	
	// Controle da paginacao
	private int paginaLista;
	/**
	 * Paging cursor: the getPaginacaoId of the last item of the most recent non-empty page,
	 * written only on the UI thread. Each first-page load sends "" in its place.
	 */
	private String _nextId;
	/**
	 * Keeps efetuarPaginacao from starting a second page load while one is in flight. It is
	 * cleared only when the UI runnable of that load runs.
	 */
	private boolean _paginando;

	// Objetos gerais de controle da tela
	private String idPublicacao;
	/**
	 * youtube picks the backend for loading and posting. resposta only switches titles, hints,
	 * button text and the sent message between comment and reply wording.
	 */
	private boolean youtube;
	private boolean resposta;

	// Objetos de comentar
	private View viewComentar;
	private EditText txtComentar;
	private TextView lblComentar;
	private ProgressBar loadingComentar;

	// EVENTOS GLOBAIS
	@Override
	public void onStart() {
		super.onStart();
		// Logs entry into the screen under the name "comentariolista" each time the activity
		// starts.
		AppGoogleAnalytics.registrarEntradaTela(this, "comentariolista");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the fetchers resume loading after onPause told them to abandon work.
		if (mImageFetcherBlog != null) {
			mImageFetcherBlog.setExitTasksEarly(false);
		}
		if (mImageFetcherUsuario != null) {
			mImageFetcherUsuario.setExitTasksEarly(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unpauses the fetchers, makes pending image tasks exit early, and writes the cache to
		// disk so nothing queued is kept while the screen is hidden.
		if (mImageFetcherBlog != null) {
			mImageFetcherBlog.setPauseWork(false);
			mImageFetcherBlog.setExitTasksEarly(true);
			mImageFetcherBlog.flushCache();
		}
		if (mImageFetcherUsuario != null) {
			mImageFetcherUsuario.setPauseWork(false);
			mImageFetcherUsuario.setExitTasksEarly(true);
			mImageFetcherUsuario.flushCache();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes both fetchers' caches once the activity is gone.
		if (mImageFetcherBlog != null) {
			mImageFetcherBlog.closeCache();
		}
		if (mImageFetcherUsuario != null) {
			mImageFetcherUsuario.closeCache();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comentario);
		oActivity = this;
		lstItens = (ListView) findViewById(R.id.comentario_lstitens);
		loadingItens = (ProgressBar) findViewById(R.id.comentario_loadingitens);
		EstilosApp.estilizarLoading(this, loadingItens);
		viewComentar = findViewById(R.id.comentario_viewcomentar);
		txtComentar = (EditText) findViewById(R.id.comentario_txtcomentar);
		lblComentar = (TextView) findViewById(R.id.comentario_lblcomentar);
		loadingComentar = (ProgressBar) findViewById(R.id.comentario_loadingcomentar);
		// The spinner replaces the Comentar label while a post is running. Every path through
		// Comentar and its helpers turns it back.
		loadingComentar.setVisibility(View.GONE);

		// Obter os dados da activity anterior
		if (getIntent().getExtras() != null) {

			// These defaults are applied only when extras exist. Without extras the fields keep
			// the Java defaults: false, false and a null idPublicacao.
			youtube = false;
			if (getIntent().hasExtra("youtube")) {
				youtube = getIntent().getBooleanExtra("youtube", false);
			}

			resposta = false;
			if (getIntent().hasExtra("resposta")) {
				resposta = getIntent().getBooleanExtra("resposta", false);
			}

			idPublicacao = "";
			if (getIntent().hasExtra("idObjeto")) {
				idPublicacao = getIntent().getStringExtra("idObjeto");
			}
		}

		// Picks the action bar title from resposta.
		ActionBar actionBar = getActionBar();
		if (resposta) {
			actionBar.setTitle(getString(R.string.Repostas));
		} else {
			actionBar.setTitle(getString(R.string.Comentarios));
		}

		// Tratativas visuais da tela
		String textoBotao = getString(R.string.Comentar);
		String textoHint = getString(R.string.EscrevaComentario);
		if (resposta) {
			textoBotao = getString(R.string.Responder);
			textoHint = getString(R.string.EscrevaResposta);
		}
		EstilosApp.estilizarComentar(this, lblComentar, textoBotao);
		EstilosApp.estilizarTextbox(this, txtComentar, textoHint, false);

		// Eventos padrao de comentar
		lblComentar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Comentar();
			}
		});

		// obterLarguraTela must run before carregarLista, because the load's UI runnable uses
		// mImageFetcherBlog and _larguraTela.
		_paginando = false;
		obterLarguraTela();
		carregarLista();
	}

	/***********************************
	 * Metodo para obter a largura da tela
	 ************************************/
	private void obterLarguraTela() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// Parametros de configuracao da imagem do blog para o cache
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);

		// Desabilitando cache em memoria, somente cache em disco
		cacheParams.memoryCacheEnabled = false;
		cacheParams.setMemCacheSizePercent(0.8f);

		// Blog images are sized to the full screen width.
		_larguraTela = size.x;
		mImageFetcherBlog = new ImageFetcher(this, _larguraTela);
		mImageFetcherBlog.addImageCache(getSupportFragmentManager(), cacheParams);

		// Parametros de configuracao da imagem do usuario para o cache
		int larguraImagemUsuario = (int) (35 * getResources().getDisplayMetrics().density);
		mImageFetcherUsuario = new ImageFetcher(this, larguraImagemUsuario);
		mImageFetcherUsuario.addImageCache(getSupportFragmentManager(), cacheParams);
	}

	/***********************************
	 * Metodo para carregar a lista de comentarios
	 ************************************/
	public void carregarLista() {
		// Every full load restarts at page 1 and hides the list until data arrives.
		paginaLista = 1;
		loadingItens.setVisibility(View.VISIBLE);
		lstItens.setVisibility(View.INVISIBLE);

		// refreshMenuItem is set only through atualizarLista. While it is set, it shows a progress
		// view until the load ends. A null item skips this.
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.action_progressbar);
			refreshMenuItem.expandActionView();
		}

		// The network call runs off the UI thread. Views are touched only inside the Runnable
		// posted with runOnUiThread.
		Thread thread = new Thread(new Runnable() {
			public void run() {

				ComentarioAdapter listaTemp;

				if (youtube) {
					ProxyYoutube proxyYoutube = new ProxyYoutube(oActivity, "");
					listaTemp = proxyYoutube.ObterComentarios(idPublicacao, "");
				} else {
					ProxyFacebook proxyFacebook = new ProxyFacebook(oActivity, _larguraTela, "");
					listaTemp = proxyFacebook.ObterComentarios(idPublicacao, "");
				}
				final ComentarioAdapter lista = listaTemp;

				// Runnable para executar a lista na UI Thread (atualiza interface)
				final Runnable r = new Runnable() {
					public void run() {
						// On a null or empty result the old adapter is kept, but the list stays
						// INVISIBLE from the step above and only the spinner is hidden. For 20
						// items, _nextId becomes the paginacaoId of item 19.
						if (lista != null && lista.getCount() > 0) {
							// Obter o nextId para efetuar a paginacao dos itens
							_nextId = lista.getItem(lista.getCount() - 1).getPaginacaoId();

							// The adapter receives the shared fetchers, the image width and the
							// mode flags before it is attached, so its rows can load images and
							// pick their layout.
							mImageFetcherBlog.setImageSize(_larguraTela);
							lista.setmImageFetcherBlog(mImageFetcherBlog);
							lista.setmImageFetcherUsuario(mImageFetcherUsuario);
							lista.setLarguraImagemGeral(_larguraTela);
							lista.setYoutube(youtube);
							lista.setResposta(resposta);

							lstItens.setAdapter(lista);
							lstItens.setVisibility(View.VISIBLE);
						}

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
		// A check and set on the UI-thread flag. Calls made while a page is loading return without
		// doing anything.
		if (!_paginando) {
			_paginando = true;
			Thread thread = new Thread(new Runnable() {
				public void run() {
					paginaLista++;

					ComentarioAdapter listaTemp;

					if (youtube) {
						ProxyYoutube proxyYoutube = new ProxyYoutube(oActivity, "");
						listaTemp = proxyYoutube.ObterComentarios(idPublicacao, _nextId);
					} else {
						ProxyFacebook proxyFacebook = new ProxyFacebook(oActivity, _larguraTela, "");
						listaTemp = proxyFacebook.ObterComentarios(idPublicacao, _nextId);
					}
					final ComentarioAdapter listaPaginacao = listaTemp;

					// Runnable para executar a lista na UI Thread (atualiza interface)
					final Runnable r = new Runnable() {
						public void run() {
							if (listaPaginacao != null && listaPaginacao.getCount() > 0) {
								// Obter o nextId para efetuar a paginacao dos itens
								_nextId = listaPaginacao.getItem(listaPaginacao.getCount() - 1).getPaginacaoId();
								// Cast no adapterlist da listagem
								ComentarioAdapter listaAtual = (ComentarioAdapter) lstItens.getAdapter();

								// For para adicionar na listagem
								for (int i = 0; i < listaPaginacao.getCount(); i++) {
									listaAtual.add(listaPaginacao.getItem(i));
								}
							}
							// Cleared whether or not the page had items, so a later call can retry
							// with the same _nextId.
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
		// Keeps the item so carregarLista can show and then clear its progress view. A null
		// argument, as passed after posting, reloads without any menu feedback.
		refreshMenuItem = pRefreshMenuItem;
		carregarLista();
	}

	/***********************************
	 * Metodos para funcionamento do menu / actionbar
	 ************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comentario, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno;
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		// The refresh action reloads from page 1 and passes its own item for the progress view.
		case R.id.menu_comentario_atualizar:
			atualizarLista(item);
			retorno = true;
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}

	/***********************************
	 * Tratar toda as atividades do sdk do facebook
	 ************************************/

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the active Facebook Session so the login and permission
		// flows opened by SocialHelper can finish.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	/***********************************
	 * Metodos para funcionamento da caixa de texto para comentar
	 ************************************/
	public void Comentar() {

		// Swaps the button for the spinner first, then restores it right away when the
		// required-field check rejects the text.
		lblComentar.setVisibility(View.GONE);
		loadingComentar.setVisibility(View.VISIBLE);

		if (ComumHelper.VerificarCampoObrigatorio(oActivity, txtComentar, getString(R.string.CampoObrigatorio_ComentarioResposta))) {
			if (youtube) {
				ComentarYoutube();
			} else {
				ComentarFacebook();
			}
		} else {
			lblComentar.setVisibility(View.VISIBLE);
			loadingComentar.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts only when a YouTube user token is stored. Otherwise it opens YoutubeLoginActivity and
	 * restores the button, and the user has to press it again after logging in.
	 */
	private void ComentarYoutube() {
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(this);
		String accessToken = oInfo.obterYoutube_TokenUsuario();

		// Verifica se o usuario esta logado no youtube e so enviar
		if (accessToken != null && !accessToken.isEmpty()) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					ProxyYoutube oProxy = new ProxyYoutube(oActivity, "");
					// The UI runnable runs once Comentar returns. It shows the sent message,
					// clears the text and hides the keyboard. This path does not reload the list.
					oProxy.Comentar(idPublicacao, txtComentar.getText().toString());

					// Runnable para atualizar a interface na UI Thread
					final Runnable r = new Runnable() {
						public void run() {
							String mensagem = getString(R.string.Comentario_Enviado);
							if (resposta) {
								mensagem = getString(R.string.Resposta_Enviado);
							}
							ComumHelper.ExibirMensagemRapida(oActivity, mensagem, Toast.LENGTH_LONG);
							txtComentar.setText("");
							txtComentar.clearFocus();

							InputMethodManager imm = (InputMethodManager) oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(txtComentar.getWindowToken(), 0);

							lblComentar.setVisibility(View.VISIBLE);
							loadingComentar.setVisibility(View.GONE);
						}
					};

					oActivity.runOnUiThread(r);

				}
			});
			thread.start();
		} else {
			Intent oIntent = new Intent(oActivity, YoutubeLoginActivity.class);
			oActivity.startActivity(oIntent);

			lblComentar.setVisibility(View.VISIBLE);
			loadingComentar.setVisibility(View.GONE);
		}
	}

	private void ComentarFacebook() {

		// A session left in CLOSED_LOGIN_FAILED is cleared first, so the flow below can open a
		// fresh one.
		if (Session.getActiveSession() != null && Session.getActiveSession().getState() == SessionState.CLOSED_LOGIN_FAILED) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}

		// With an open session it posts at once. Otherwise it opens a read session with "email"
		// and, once that is open, a write session with "publish_actions", whose callback calls
		// enviarFacebook.
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
			enviarFacebook();
		} else {
			final SocialHelper oSocialHelper = new SocialHelper(oActivity, null, "");

			// Session de leitura com a permissao de email do usuario
			oSocialHelper.openActiveSessionLeitura(oActivity, true, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {

					if (exception != null) {
						// Exceptions from the read-session callback are only logged. The flow
						// still goes on to check session.isOpened().
						Log.d("Facebook - Exceção", exception.getMessage());
					}
					if (session.isOpened()) {
						// Session de escrita para realizar o post
						oSocialHelper.openActiveSessionEscrita(oActivity, true, new Session.StatusCallback() {
							@Override
							public void call(Session session, SessionState state, Exception exception) {
								enviarFacebook();
							}
						}, Arrays.asList("publish_actions"));
					}
				}
			}, Arrays.asList("email"));
		}
	}

	/**
	 * Sends a Graph API POST to "/" + idPublicacao + "/comments" with the text as "message". For
	 * id "10_20" the path is "/10_20/comments". It does nothing unless the active session is open,
	 * which covers the write callback firing after a failure.
	 */
	public void enviarFacebook() {
		// Enviar a requisicao com o texto escrito
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {

			HttpMethod tipoPost = HttpMethod.POST;
			Bundle params = new Bundle();
			params.putString("message", txtComentar.getText().toString());
			Request request = new Request(Session.getActiveSession(), "/" + idPublicacao + "/comments", params, tipoPost, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					// On error the text is left in the box and only the error is logged. In both
					// cases focus and keyboard are dropped, the button returns, and the list
					// reloads from page 1.
					if (response.getError() != null) {
						Log.d("Error - Facebook", response.getError().getErrorMessage());
					} else {
						String mensagem = getString(R.string.Comentario_Enviado);
						if (resposta) {
							mensagem = getString(R.string.Resposta_Enviado);
						}
						ComumHelper.ExibirMensagemRapida(oActivity, mensagem, Toast.LENGTH_LONG);
						txtComentar.setText("");
					}
					txtComentar.clearFocus();

					InputMethodManager imm = (InputMethodManager) oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txtComentar.getWindowToken(), 0);

					lblComentar.setVisibility(View.VISIBLE);
					loadingComentar.setVisibility(View.GONE);

					// Atualiza a lista
					atualizarLista(null);
				}
			});
			// Runs asynchronously. onCompleted above handles both the success and the error
			// result.
			request.executeAsync();
		}
	}
}
