/*
 * Shows a Twitter user's timeline in a list, using the Twitter SDK login button when no session
 * exists and loading tweets once a session is active. verificarLogado chooses between showing the
 * login view and calling carregarItens, which measures the screen, fetches the first page and
 * checks for the YouTube app. Tweets become a TwitterPublicacaoAdapter on a background thread, and
 * the adapter is handed to the ListView on the UI thread. efetuarPaginacao appends older pages
 * using _nextId, and _paginando allows only one page request at a time. ExibirResponder opens a
 * reply panel inside the layout that sends its text through ProxyTwitter.
 */
package com.valsatro.blogonapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.Tweet;
import com.valsatro.blogonapp.entity.TwitterPublicacao;
import com.valsatro.blogonapp.entity.TwitterPublicacaoAdapter;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.proxy.ProxyTwitter;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.util.List;

// fragment com a lista de itens do twitter
public class TwitterFragment extends Fragment {

	private ListView lstItens;
	private ProgressBar loadingItens;
	private String _hashtag;
	/**
	 * Screen width in pixels, filled by obterLarguraTela before the first load and passed to the
	 * adapters as the image width.
	 */
	private int _larguraTela;
	private ImageFetcher mImageFetcherBlog;
	private ImageFetcher mImageFetcherUsuario;
	/**
	 * Page counter, reset to 1 on each full load and incremented on every pagination request,
	 * including requests that later fail.
	 */
	private int paginaLista;
	/**
	 * Set only by atualizarLista; while it is non-null, its action view shows a progress bar
	 * during a full load.
	 */
	private MenuItem refreshMenuItem;
	private TwitterLoginButton loginButton;
	private View viewLogin;
	private TextView lblLogin;
	private View viewLive;
	private TextView lblLive;
	/**
	 * Id of the timeline owner, set from outside through setIdUsuario; it is also passed as a
	 * string to buildAdapter and to the main-action check.
	 */
	private Long idUsuario;
	/**
	 * Built from the active session in verificarLogado, so carregarLista and efetuarPaginacao can
	 * only work after a session exists.
	 */
	private TwitterApiClient twitterApiClient;
	private Activity oActivity;
	/**
	 * Pagination id of the last list row after each load; it is parsed as a long and passed as the
	 * max id of the next page request.
	 */
	private String _nextId;
	/**
	 * True while a page request is pending; it is cleared on failure or after the page is
	 * appended, so calls in between are ignored.
	 */
	private boolean _paginando;
	private View viewResponderPopUp;
	private View viewResponder;
	private TextView btnResponderEnviar;
	private TextView lblResponderTitulo;
	private TextView btnResponderCancelar;
	private EditText txtResponder;
	
	
	public Long getIdUsuario() {
		return idUsuario;
	}
	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}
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

	/**
	 * All views are looked up before verificarLogado runs, because with an existing session it
	 * starts a network load immediately, and the callbacks use these fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(
				R.layout.twitterfragment, container, false);

		lstItens = (ListView)rootView.findViewById(R.id.twitter_lstitens);
		loadingItens = (ProgressBar)rootView.findViewById(R.id.twitter_loadingitens);
		EstilosApp.estilizarLoading(getActivity(), loadingItens);
		loginButton = (TwitterLoginButton) rootView.findViewById(R.id.twitter_btnLogin);
		viewLogin = (View) rootView.findViewById(R.id.twitter_viewLogin);
		lblLogin = (TextView)rootView.findViewById(R.id.twitter_lblLogin);
		viewLive = (View)rootView.findViewById(R.id.twitter_viewLive);
		lblLive = (TextView)rootView.findViewById(R.id.twitter_lblLive);
		viewLive.setVisibility(View.GONE);
		// Kept because the network callbacks and background threads run after this method returns
		// and still need the host activity.
		oActivity = getActivity();
		
		viewResponderPopUp = (View) rootView.findViewById(R.id.twitter_viewResponderPopUp);
		viewResponder = (View) rootView.findViewById(R.id.twitter_viewResponder);
		btnResponderEnviar = (TextView)rootView.findViewById(R.id.twitter_btnResponderEnviar);
		lblResponderTitulo = (TextView)rootView.findViewById(R.id.twitter_lblResponderTitulo);
		btnResponderCancelar = (TextView)rootView.findViewById(R.id.twitter_btnResponderCancelar);
		txtResponder = (EditText)rootView.findViewById(R.id.twitter_txtResponder);
		viewResponderPopUp.setVisibility(View.INVISIBLE);
		
		// incluir banner propaganda
		ComumHelper.IncluirPropaganda(getActivity(), (RelativeLayout)rootView); 
		
		// ajustar tamanho da lista de itens - preenchendo toda a tela, descontando o banner de propaganda (id 1004)
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lstItens.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, 1004);
		
		_paginando = false;
		// verificar se ja esta logado
		verificarLogado();
		
		return rootView;
	}
	
	private void verificarLive(){
		
		viewLive.setBackgroundColor(getResources().getColor(R.color.CorBranco));		
	}

	private void verificarLogado(){
		// A session whose user id is 0 is handled the same as no session: the login view stays and
		// the list and loading indicator are hidden.
		if (Twitter.getSessionManager().getActiveSession() == null||
			Twitter.getSessionManager().getActiveSession().getUserId() == 0 ){
			// burocracia necessária do twitter
			viewLogin.setBackgroundColor(getResources().getColor(R.color.CorBranco));		
			EstilosApp.estilizarTextoLive(getActivity(), lblLogin, getString(R.string.Twitter_Mensagem));
			loadingItens.setVisibility(View.INVISIBLE);
			lstItens.setVisibility(View.INVISIBLE);
			
			// efetua a conexão
			loginButton.setCallback(new Callback<TwitterSession>() {
			    // After login, the API client is built from the session the SDK has just made
			    // active, and the normal load then runs.
			    @Override
			    public void success(Result<TwitterSession> result) {
					// cria o cliente de comunicação
					twitterApiClient  = TwitterCore.getInstance().getApiClient(Twitter.getSessionManager().getActiveSession());
					carregarItens();
			    }

			    @Override
			    public void failure(TwitterException exception) {			    
			    }
			});
		}else{
			twitterApiClient  = TwitterCore.getInstance().getApiClient(Twitter.getSessionManager().getActiveSession());
			carregarItens();
		}
	}


	// efetua a carga dos itens do twitter
	private void carregarItens(){
		// Width is measured first because processarTweets reads _larguraTela when it builds the
		// adapter.
		obterLarguraTela();
		carregarLista();
		verificarSeYoutubeInstalado();
	}
	
	
	
	// obter a largura da tela
	private void obterLarguraTela(){
		Display display = oActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		_larguraTela = size.x;
	}

	
	// carregar a lista indicada (através do intent)
	public void carregarLista(){		
		// obter a hashtag do intent 
		if (oActivity.getIntent().hasExtra("hashtagTwitter"))
			_hashtag = oActivity.getIntent().getStringExtra("hashtagTwitter");	
		else
			_hashtag = "";
			
		// A full reload restarts the page count and hides the list and the login view until the
		// result arrives.
		paginaLista = 1;
		loadingItens.setVisibility(View.VISIBLE);
		lstItens.setVisibility(View.INVISIBLE);
		viewLogin.setVisibility(View.INVISIBLE);
		if (refreshMenuItem != null){
			refreshMenuItem.setActionView(R.layout.action_progressbar);
			refreshMenuItem.expandActionView();
		}

		// carregar os itens do usuario
		twitterApiClient.getStatusesService().userTimeline(idUsuario, null, 21, null, null, false, true, false, true, new Callback<List<Tweet>>() {
			@Override
			public void success(Result<List<Tweet>> result) {
				// First page of up to 21 tweets of idUsuario, with replies excluded and retweets
				// included; it is processed with the live check turned on.
				processarTweets(result.data, true);
			}

			@Override
			public void failure(TwitterException e) {
				// Sem a lista, o loading e o menu param e o usuário é avisado
				loadingItens.setVisibility(View.INVISIBLE);
				if (refreshMenuItem != null){
					refreshMenuItem.collapseActionView();
					refreshMenuItem.setActionView(null);
				}
				ComumHelper.ExibirMensagemRapida(oActivity, oActivity.getString(R.string.Msg_Erro), 1);
			}
	        
		});	
	}
	
	/**
	 * Requests the page at or below _nextId, so it needs a previous load to have set that id;
	 * _paginando stops a second call from sending a duplicate request.
	 */
	public void efetuarPaginacao(){
		if (!_paginando)
		{
			_paginando = true;
			paginaLista++;
	
			// carregar os itens do usuario
			twitterApiClient.getStatusesService().userTimeline(idUsuario, null, 21, null, Long.parseLong(_nextId), false, true, false, true, new Callback<List<Tweet>>() {
				@Override
				public void success(Result<List<Tweet>> result) {
					processarTweetsPaginacao(result.data);
				}
	
				@Override
				public void failure(TwitterException e) {
					// Libera a próxima tentativa de paginação
					_paginando = false;
				}
		        
			});	
		}
	}
	
	/**
	 * Builds the adapter off the UI thread, then on the UI thread installs it, stops the loading
	 * indicators and runs verificarLive. A null or empty adapter leaves the previous list in
	 * place, but the indicators still stop.
	 */
	public void processarTweets(final List<Tweet> pTweets, final boolean pVerificarLive){
		Thread oThread = new Thread(new Runnable(){
			public void run() 
            {
				// montar a lista com os dados obtidos
				final TwitterPublicacaoAdapter lista = TwitterPublicacao.buildAdapter(oActivity, pTweets, pVerificarLive, _larguraTela, false, String.valueOf(idUsuario));

				oActivity.runOnUiThread(new Runnable(){
				    public void run(){
				    	if (lista != null && lista.getCount() > 0)
				    	{
				    		// verificar se foi efetuado ação principal cadastrada
				    		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
				    		if (!oInfo.verificarEfetuouAcaoPrincipal(String.valueOf(idUsuario)))
				    		{
				    			// adicionar um elemento em branco com a opção para ação principal
								lista.insert(new TwitterPublicacao(), 0);
				    		}

				    		// The id is read after the blank row is inserted, so with 21 tweets
				    		// getCount is 22 and index 21 is the last tweet, not the blank row.
				    		_nextId = lista.getItem(lista.getCount() - 1).getIdPaginacao();
							
							// montar lista
							mImageFetcherBlog.setImageSize(_larguraTela);
							lista.setmImageFetcherBlog(mImageFetcherBlog);
							lista.setmImageFetcherUsuario(mImageFetcherUsuario);
							lista.setLarguraImagemGeral(_larguraTela);
							lstItens.setAdapter(lista);
							lstItens.setVisibility(View.VISIBLE);
				    	}

				    	loadingItens.setVisibility(View.INVISIBLE);
				    	if (refreshMenuItem != null)
						{
							refreshMenuItem.collapseActionView();
							refreshMenuItem.setActionView(null);
						}

				    	verificarLive();
				    }
                });
            }
		});
		oThread.start();
	}
	
	/**
	 * Builds an adapter for the new page in the background, then on the UI thread moves _nextId to
	 * its last item and copies its items one by one into the adapter already shown. _paginando is
	 * cleared even for an empty page, so the next request can go out.
	 */
	public void processarTweetsPaginacao(final List<Tweet> pTweets){
		Thread oThread = new Thread(new Runnable(){
			public void run() 
            {
				// montar a lista com os dados obtidos
				final TwitterPublicacaoAdapter listaPaginacao = TwitterPublicacao.buildAdapter(oActivity, pTweets, false, _larguraTela, true, String.valueOf(idUsuario));

				oActivity.runOnUiThread(new Runnable(){
				    public void run(){
				    	if (listaPaginacao != null && listaPaginacao.getCount() > 0)
				    	{
				    		_nextId = listaPaginacao.getItem(listaPaginacao.getCount() - 1).getIdPaginacao();
				    		// The cast relies on processarTweets having already set a
				    		// TwitterPublicacaoAdapter on the list.
				    		TwitterPublicacaoAdapter listaAtual = (TwitterPublicacaoAdapter)lstItens.getAdapter();
							for (int i = 0; i < listaPaginacao.getCount(); i++)
							{
								listaAtual.add(listaPaginacao.getItem(i));	
							}					
				    	}

				    	_paginando = false;
				    }
                });
            }
		});
		oThread.start();
	}
	
	/**
	 * Keeps the menu item so the load can show and clear a spinner in its action view; a null item
	 * reloads without one.
	 */
	public void atualizarLista(MenuItem pRefreshMenuItem){
		refreshMenuItem = pRefreshMenuItem;
		carregarLista();		
	}
	
	// verifica se youtube esta instalado - para funcionar o vídeo youtube
	private void verificarSeYoutubeInstalado(){
	    // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
	    // app_installed false. The user then gets a confirmation dialog whose positive button
	    // opens the app's store page, and this check runs on every carregarItens.
	    PackageManager pm = oActivity.getPackageManager();
	    boolean app_installed = false;
	    try
	    {
	         pm.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
	         app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	    }
	    if (app_installed == false)
	    {
	    	ComumHelper.MontarAlertaConfirmacao(oActivity, "Youtube", getString(R.string.Youtube_Instalado), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
			    	startActivity(browserIntent);
				}
			});
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the login button so the SDK can finish the login and call the
		// callback set in verificarLogado.
		loginButton.onActivityResult(requestCode, resultCode, data);
	}


	public void ExibirResponder(final TwitterPublicacao pObjeto){
	   
		viewResponderPopUp.setVisibility(View.VISIBLE);
		EstilosApp.estilizarComentar(getActivity(), btnResponderEnviar, getString(R.string.Enviar));
		EstilosApp.estilizarComentar(getActivity(), btnResponderCancelar, getString(R.string.Cancelar));
		EstilosApp.estilizarTituloResponderTwiter(getActivity(), lblResponderTitulo, getString(R.string.Responder));
		EstilosApp.estilizarTextbox(getActivity(), txtResponder, "", false);
		
		if (pObjeto.getRetweetUsuario() != null && pObjeto.getRetweetUsuario().getId() != null && pObjeto.getRetweetUsuario().getId().length() > 0){
			txtResponder.setText("@" + pObjeto.getUsuarioPublicador().getUserName() + " @" + pObjeto.getRetweetUsuario().getUserName());
		}else{
			txtResponder.setText("@" + pObjeto.getUsuarioPublicador().getUserName());
		}
		
		int maxLength = 140;
	    InputFilter[] fArray = new InputFilter[1];
	    fArray[0] = new InputFilter.LengthFilter(maxLength);
	    // setFilters replaces any filters already on the field, so the 140-character cap is the
	    // only one left on it.
	    txtResponder.setFilters(fArray);

		
		// exibir teclado
		txtResponder.requestFocus();
		InputMethodManager imm = (InputMethodManager) oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);	
		imm.showSoftInput(txtResponder, 0);
		
		
		// evento ao clicar botão Enviar Resposta
		btnResponderEnviar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// verificar campo obrigatório
				if (ComumHelper.VerificarCampoObrigatorio(oActivity, txtResponder, oActivity.getString(R.string.CampoObrigatorio_Resposta))){
					
					ProxyTwitter proxyTwitter = new ProxyTwitter(oActivity);
					proxyTwitter.ResponderTweet(pObjeto.getId(), txtResponder.getText().toString());
					ComumHelper.ExibirMensagemRapida(oActivity, getActivity().getString(R.string.Resposta_Enviado), Toast.LENGTH_LONG);
					InputMethodManager imm = (InputMethodManager) oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txtResponder.getWindowToken(),0);	
					viewResponderPopUp.setVisibility(View.INVISIBLE);}

			}
		});
		
		// evento ao clicar botão Cancelar resposta
		btnResponderCancelar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewResponderPopUp.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtResponder.getWindowToken(),0);
			}
		});
	}
}
