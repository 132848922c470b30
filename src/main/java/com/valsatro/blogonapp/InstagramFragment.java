package com.valsatro.blogonapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.entity.AcaoPrincipal;
import com.valsatro.blogonapp.entity.InstagramPublicacao;
import com.valsatro.blogonapp.entity.InstagramPublicacaoAdapter;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.proxy.ProxyInstagram;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

public class InstagramFragment extends Fragment {

	private Activity oActivity;
	private GridView grdItens;
	private ProgressBar loadingItens;
	private ImageFetcher mImageFetcherInstagram;
	private int _larguraImagem;
	private int paginaLista;
	private boolean _paginando;
	private String idUsuarioPublicacoes;
	private String nextId;
	private String _hashtag;
	private MenuItem refreshMenuItem;
	private AcaoPrincipal acaoPrincipal;

    View viewAcaoPrincipal;
    TextView lblNome;
    TextView lblQuantidade;
    Button btnAcao;
	
	private View viewInstagramLogin;
    private TextView lblInstagramLogin;
    private Button btnInstagramLogin;
    
    
	public ImageFetcher getmImageFetcherInstagram() {
		return mImageFetcherInstagram;
	}

	public void setmImageFetcherInstagram(ImageFetcher mImageFetcherInstagram) {
		this.mImageFetcherInstagram = mImageFetcherInstagram;
	}

	public String getIdUsuarioPublicacoes() {
		return idUsuarioPublicacoes;
	}

	public void setIdUsuarioPublicacoes(String idUsuarioPublicacoes) {
		this.idUsuarioPublicacoes = idUsuarioPublicacoes;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.instagramfragment, container, false);
    	
        // Obter as referências dos objetos na tela
        grdItens = (GridView)rootView.findViewById(R.id.instagram_grditens);
        loadingItens = (ProgressBar)rootView.findViewById(R.id.instagram_loadingitens);
		
        // Definir o estilo na progressbar.
		EstilosApp.estilizarLoading(getActivity(), loadingItens);
		
        // Obter a view da ação principal (seguir).
        viewAcaoPrincipal = (View)rootView.findViewById(R.id.celulaacaoprincipal_viewgeral);
        lblNome = (TextView)rootView.findViewById(R.id.celulaacaoprincipal_lblnome);
        lblQuantidade = (TextView)rootView.findViewById(R.id.celulaacaoprincipal_lblquantidade);
        btnAcao = (Button)rootView.findViewById(R.id.celulaacaoprincipal_btnacao);	  
        // Hidden until carregarLista decides whether to show it.
        viewAcaoPrincipal.setVisibility(View.GONE);
        
        // Armazenar a referência da Activity.
        oActivity = getActivity();
    
        // Obter a view do login do instagram.
        viewInstagramLogin = (View)rootView.findViewById(R.id.instagram_viewInstagramLogin);
        lblInstagramLogin = (TextView)rootView.findViewById(R.id.instagram_lblInstagramLogin);
        btnInstagramLogin = (Button)rootView.findViewById(R.id.instagram_btnInstagramLogin);
         
        // Ocultar o login do instagram inicialmente.
    	viewInstagramLogin.setVisibility(View.INVISIBLE);
    	
    	// Incluir a propaganda na tela.
		ComumHelper.IncluirPropaganda(getActivity(), (RelativeLayout)rootView);
		
		// Configurar a grid com relação ao banner de propaganda.
 		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)grdItens.getLayoutParams();
    	// The grid is laid out above the view with id 1004.
    	params.addRule(RelativeLayout.ABOVE, 1004);   	    	
        
        // Marcar controle para o scroll.
		_paginando = false;	
    	
		// Obter o tamanho máximo da tela para setar na largura da imagem.
		obterLarguraTela();
		
		// Efetuar a carga da lista.
		carregarLista();
		
		return rootView;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    private void obterLarguraTela() {
    	Display display = oActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// Definir a largura dos icones.
		_larguraImagem = (size.x - 15) / 2;
    }
    
    private void carregarLogin() {
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
	 	// Exibir a view de login.
    	viewInstagramLogin.setVisibility(View.VISIBLE);
		
    	// Definir o estilo texto de login para a explicação.
		EstilosApp.estilizarTextoLoginTwitter(getActivity(), lblInstagramLogin, getActivity().getString(R.string.Instagram_LoginMensagem));
    	
    	// Definir o estilo botão de login.
		EstilosApp.estilizarBotaoNormal(getActivity(), btnInstagramLogin, getActivity().getString(R.string.Instagram_LoginBotao), Color.parseColor(oInfo.obterGeral_CorPrincipal()), R.color.CorBranco);
			
        // Definir o clique do botão de login.
        btnInstagramLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			// Efetuar o redirecionamento para página de logon do sistema.
    			Intent oIntent = new Intent(getActivity(), InstagramLoginActivity.class);
    			// Started from the activity, so the result with request code 701 reaches the
    			// activity's onActivityResult, not this fragment.
    			getActivity().startActivityForResult(oIntent, 701);	
        	}
        });
    }

	/**
	 * _hashtag is set here and read by efetuarPaginacao, so this must run before any paging. An
	 * empty value means the posts of idUsuarioPublicacoes are listed.
	 */
	public void carregarLista() {
		// Verificar se foi encaminhado por hashtag.
		if (oActivity.getIntent().hasExtra("hashtag"))
			_hashtag = oActivity.getIntent().getStringExtra("hashtag");
		else
			_hashtag = "";
		
		// Definir como primeira página a ser carregada.
		paginaLista = 1;

		// Ocultar lista e exibir carregando.
		loadingItens.setVisibility(View.VISIBLE);
		grdItens.setVisibility(View.GONE);

		// Definir a exibição da progressbar na action bar.
		if (refreshMenuItem != null) {
			// The refresh item shows a spinner while loading. It is collapsed and cleared once the
			// result has been shown.
			refreshMenuItem.setActionView(R.layout.action_progressbar);
			refreshMenuItem.expandActionView();
		}

		// Fazer com que a lista seja efetuada em background.
		new Thread(new Runnable() {
			public void run() {
				// Efetuar a chamada no proxy.
				ProxyInstagram proxy = new ProxyInstagram(oActivity);
				InstagramPublicacaoAdapter listaPublicacao;
				// Fazer a chamada para obter a lista de posts ou por hashtag.
				if (_hashtag.isEmpty())
					listaPublicacao = proxy.ObterPosts("", idUsuarioPublicacoes);
				else
					listaPublicacao = proxy.ObterHashtag("", _hashtag);
				
				// Verificar se irá exibir o botão seguir.
				boolean exibeSeguir = false;
				
		        // Instanciar as configurações do aplicativo.
				InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
		        // The profile is only fetched while the main action is not yet recorded for this
		        // user. Otherwise the follow cell stays hidden.
		        if (!oInfo.verificarEfetuouAcaoPrincipal(idUsuarioPublicacoes)) {
		        	// Definir retorno com a exibição do botão.
		        	exibeSeguir = true;
		        	
		        	// Atualizar o acao principal.
		        	acaoPrincipal = proxy.ObterUsuario(idUsuarioPublicacoes);		        	
		        }
				
		        // Definir se irá exibir o botão seguir.
				final boolean exibeSeguirFinal = exibeSeguir;
				
				oActivity.runOnUiThread(new Runnable() {
					public void run() {

						if (exibeSeguirFinal)			
							montarCelulaAcaoPrincipal();
						else
							viewAcaoPrincipal.setVisibility(View.GONE);

						// Verificar se a lista foi preenchida.
						if (listaPublicacao != null && listaPublicacao.getCount() > 1) {		
							
					    	// Ocultar a view de login.
							viewInstagramLogin.setVisibility(View.INVISIBLE);
					    	
					    	// Definir o último id para que seja efetuado a paginação.
					    	nextId = listaPublicacao.getItem(listaPublicacao.getCount() - 1).getPaginacaoId();
							
							// Definir a largura da imagem como sendo a lateral da tela.
							listaPublicacao.setLarguraImagemInsta(_larguraImagem);
							// mImageFetcherInstagram must be set through its setter before a list
							// arrives, since it is used here directly.
							mImageFetcherInstagram.setImageSize(_larguraImagem);
							listaPublicacao.setmImageFetcherInsta(mImageFetcherInstagram);
							grdItens.setAdapter(listaPublicacao);
							// Exibir lista.
							grdItens.setVisibility(View.VISIBLE);

						} else {	
							// Se recebeu o codigo de retorno 429, solicitar a autenticação.
							if (listaPublicacao != null && listaPublicacao.getCount() > 0 && listaPublicacao.getItem(0).getCodigoRetorno() != null && listaPublicacao.getItem(0).getCodigoRetorno().equalsIgnoreCase("429"))
								carregarLogin();
								
							// Ocultar a lista.
							grdItens.setVisibility(View.INVISIBLE);
						}

						// Ocultar carregando.
						loadingItens.setVisibility(View.INVISIBLE);

						// Refreshar o menu.
						if (refreshMenuItem != null) {
							refreshMenuItem.collapseActionView();
							refreshMenuItem.setActionView(null);
						}
					}
				});
			}
		}).start();
	}
	
	public void efetuarPaginacao() {
		if (!_paginando) {
			// This flag keeps another scroll trigger from starting a second request until the UI
			// thread has merged the result. It is cleared even when the page comes back empty.
			_paginando = true;
			// Fazer com que a lista seja efetuada em background.
			new Thread(new Runnable() {
				public void run() {
					// Incrementar o número da página atual.
					paginaLista++;
					// Efetuar a chamada no proxy.
					ProxyInstagram proxy = new ProxyInstagram(oActivity);
					InstagramPublicacaoAdapter listaPublicacao;
					// Fazer a chamada para obter a lista de posts ou por hashtag.
					if (_hashtag.isEmpty())
						listaPublicacao = proxy.ObterPosts(nextId, idUsuarioPublicacoes);
					else
						listaPublicacao = proxy.ObterHashtag(nextId, _hashtag);
					
					oActivity.runOnUiThread(new Runnable() {
						public void run() {
							// Verificar se a lista foi preenchida.
							if (listaPublicacao != null && listaPublicacao.getCount() > 1) {
								// Obter o adapter da lista atualmente exibida.
								InstagramPublicacaoAdapter listaAdapter = (InstagramPublicacaoAdapter)grdItens.getAdapter();
								
								// Remover da lista a última publicação, pois está se utilizando o next id.
								listaAdapter.remove(listaAdapter.getItem(listaAdapter.getCount() - 1));
								
						    	// Definir o último id para que seja efetuado a paginação.
						    	nextId = listaPublicacao.getItem(listaPublicacao.getCount() - 1).getPaginacaoId();
						    	
								for (int i = 0; i < listaPublicacao.getCount(); i++)
									listaAdapter.insert(listaPublicacao.getItem(i), (paginaLista - 1) * 30 + i);
							}
							// Definir que não está mais efetuando uma paginação.
							_paginando = false;
						}
					});
				}
			}).start();
		}
	}
	
	/**
	 * Atualiza a lista de dados.
	 */
	public void atualizarLista(MenuItem pRefreshMenuItem) {
		// Definir o menu refresh.
		refreshMenuItem = pRefreshMenuItem;
		// Carregar a lista novamente.
		carregarLista();
	}
	
	public void montarCelulaAcaoPrincipal() {
		// If the profile fetch returned null, the cell stays hidden.
		if (acaoPrincipal != null) {
	        viewAcaoPrincipal.setVisibility(View.VISIBLE);
	        EstilosApp.estilizarTextoAcaoPrincipalNome(getActivity(), lblNome, acaoPrincipal.getNome());
	        EstilosApp.estilizarTextoAcaoPrincipalQuantidade(getActivity(), lblQuantidade, acaoPrincipal.getQuantidade());
	        EstilosApp.estilizarBotaoBorda(oActivity, btnAcao, getActivity().getString(R.string.Seguir));
	        
	        // Definir o clique do botão.
	        btnAcao.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
            		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oActivity);
            		String accessToken = oInfo.obterInstagram_TokenUsuario();
            		// Without a token the user is sent to log in, and nothing is recorded.
            		if (accessToken == null || accessToken.isEmpty()) {
            			Intent oIntent = new Intent(oActivity, InstagramLoginActivity.class);
            			oActivity.startActivity(oIntent);
            		} else {
            			// Efetuar o envio de evento ao Analytics.
            			AppGoogleAnalytics.registrarEventoTela(getActivity(), "instagram_seguir_usuario", "");
            			// The follow is recorded locally before the request is sent, so later
            			// loads hide the cell whatever the request's outcome.
            			oInfo.IncluirAcaoPrincipal(idUsuarioPublicacoes);
            			EstilosApp.estilizarBotaoBordaPreenchido(oActivity, btnAcao, getActivity().getString(R.string.Seguindo));
            			new Thread(new Runnable()
            			{
            				public void run()
            				{	     
            					// Efetuar a requisição.
            		    		ProxyInstagram oProxy = new ProxyInstagram(oActivity);
            		    		oProxy.SeguirPerfil(idUsuarioPublicacoes);
            				}
            			 
            			}).start();
            		}
	        	}
	        });
		}
	}
}
