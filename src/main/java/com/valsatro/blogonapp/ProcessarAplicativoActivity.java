/*
 * Shows a loading screen while a worker thread fetches the app's configuration through
 * ProxySocialBox, then turns that configuration into stored settings and side-menu entries before
 * opening PrincipalActivity. onCreate binds the views, shows the loading state and starts the
 * fetch. The worker posts its result back to the UI thread, which either processes it or switches
 * to a retry state; the retry button restarts the same fetch. Processing first counts modules per
 * social network, because those counts decide whether menu labels get a distinguishing suffix. It
 * then clears and rebuilds the stored side menu, appends fixed entries, initializes Twitter when
 * configured, records the UTC update time and finishes this activity.
 */
package com.valsatro.blogonapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.valsatro.blogonapp.entity.Aplicacao;
import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.EnumModuloConfiguracao;
import com.valsatro.blogonapp.entity.MenuLateral;
import com.valsatro.blogonapp.entity.ModuloAplicacao;
import com.valsatro.blogonapp.entity.ModuloConfiguracao;
import com.valsatro.blogonapp.proxy.ProxySocialBox;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Splash-style activity whose only exits are the retry state or a hand-off to PrincipalActivity.
 */
public class ProcessarAplicativoActivity extends Activity {

    /**
     * Receives every setting and side-menu entry produced by ProcessarInformacoes; created in
     * CarregarControles.
     */
    private InfosAplicativoLocal oInfoLocal;
	/**
	 * Kept so the anonymous Runnables in ObterInformacoesAplicativo can build the proxy and post
	 * back with runOnUiThread.
	 */
	private Activity oActivity;
	/**
	 * Fetched configuration: assigned by the worker thread before it posts to the UI thread, then
	 * read there by the validity check and by ProcessarInformacoes.
	 */
	private Aplicacao oAplicacao;
	
	/**
	 * View references bound in CarregarControles; SetarProcessando and SetarTentarNovamente toggle
	 * them between the loading and retry states.
	 */
	private ProgressBar loadingitens;
	private ImageView imgprocessarnovamente;
	private TextView lblprocessando;
	private TextView lblprocessandodescricao;
	private Button btntentarnovamente;

	
	/**
	 * The order in onCreate matters: the views must be bound before SetarProcessando and the
	 * listener use them, and the fetch starts last so the screen is already in its loading state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.processaraplicativo);
		
		CarregarControles();
		SetarProcessando();
		
		btntentarnovamente.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	TentarNovamente();
		    }
		});
		
		ObterInformacoesAplicativo();		
	}
	
	
	/**
	 * Must run after setContentView, because findViewById only searches the layout that has
	 * already been inflated.
	 */
	private void CarregarControles(){		
    	oInfoLocal = new InfosAplicativoLocal(this);
		oActivity = this;
		
		loadingitens = (ProgressBar)findViewById(R.id.processaraplicativo_loadingitens);
		imgprocessarnovamente = (ImageView)findViewById(R.id.processaraplicativo_imgprocessarnovamente);
		lblprocessando = (TextView)findViewById(R.id.processaraplicativo_lblprocessando);
		lblprocessandodescricao = (TextView)findViewById(R.id.processaraplicativo_lblprocessandodescricao);
		btntentarnovamente = (Button)findViewById(R.id.processaraplicativo_btntentarnovamente);
	}
	
	
	/**
	 * Loading state: the spinner is visible and the retry image is GONE. The retry button is
	 * INVISIBLE rather than GONE, so it keeps its place in the layout.
	 */
	private void SetarProcessando(){
		EstilosApp.estilizarTitulo(this, lblprocessando, getString(R.string.Carregando));
		lblprocessando.setGravity(Gravity.CENTER);
		
		EstilosApp.estilizarDescricao(this, lblprocessandodescricao, getString(R.string.CarregandoDescricao));
		lblprocessandodescricao.setGravity(Gravity.CENTER);
		
		// The button gets a transparent background and empty text, so nothing of it shows while
		// loading.
		btntentarnovamente.setBackgroundColor(getResources().getColor(R.color.transparent));
		btntentarnovamente.setVisibility(View.INVISIBLE);
		btntentarnovamente.setText("");
		
		// The tinted refresh icon is prepared here but stays hidden until SetarTentarNovamente
		// makes it visible.
		imgprocessarnovamente.setImageDrawable(EstilosApp.alterarCorImagem(this, R.drawable.atualizar));
		imgprocessarnovamente.setVisibility(View.GONE);
		
		EstilosApp.estilizarLoading(this, loadingitens);
		loadingitens.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Retry state, the reverse of SetarProcessando. It restyles the labels and toggles visibility
	 * but leaves the button and image styling to SetarProcessando, which has always run first.
	 */
	private void SetarTentarNovamente(){
		EstilosApp.estilizarTitulo(this, lblprocessando, getString(R.string.TentarNovamente));
		lblprocessando.setGravity(Gravity.CENTER);
		
		EstilosApp.estilizarDescricao(this, lblprocessandodescricao, getString(R.string.TentarNovamenteDescricao));
		lblprocessandodescricao.setGravity(Gravity.CENTER);
		
		btntentarnovamente.setVisibility(View.VISIBLE);
		imgprocessarnovamente.setVisibility(View.VISIBLE);
		loadingitens.setVisibility(View.GONE);
	}
	
	
	/**
	 * Called by the retry button. It resets to the loading state and then starts a new fetch
	 * thread on each press.
	 */
	public void TentarNovamente(){
		SetarProcessando();		
		ObterInformacoesAplicativo();
	}
	
	
	/**
	 * The blocking proxy call runs off the UI thread. Its result is posted back with
	 * runOnUiThread, because views and activity navigation must be touched on the UI thread.
	 */
	private void ObterInformacoesAplicativo(){
		Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	        	//OBTER AS INFORMACOES DO APLICATIVO NO PROXY
	        	ProxySocialBox proxy = new ProxySocialBox(oActivity);
	    		// Blocks this worker thread until the proxy returns; a null result leads to the
	    		// retry state below.
	    		oAplicacao = proxy.ObterAplicacaoPorId();
	    		
	    		// Posting here makes the check and the processing run on the UI thread.
	    		oActivity.runOnUiThread(new Runnable() {
	                public void run() {
	                	// Accepts only a non-null result with a positive id and at least one
	                	// module; the && order avoids calling methods on null. For example, an id
	                	// of 0 or an empty module list shows the retry screen.
	                	if(oAplicacao != null && oAplicacao.getId() > 0 && oAplicacao.getModulos().size() > 0){
	                		ProcessarInformacoes();
	                	}else{
	                		SetarTentarNovamente();
	                	}
	                }
	            });
	        }
	    });

	    thread.start(); 		
	}
	
	
	/**
	 * Makes two passes over the modules: a counting pass, then a dispatch pass that writes
	 * settings into oInfoLocal and builds one menu entry per social-network module.
	 */
	private void ProcessarInformacoes(){
		/************************************/
		// DEFINIR A QUANTIDADE (SE DEU MAIS QUE 1, ENTAO ADICIONAR O NOME NO MENU LATERAL)
		/************************************/
		int quantidadeModulosFacebook = 0;
		int quantidadeModulosInstagram = 0;
		int quantidadeModulosTwitter = 0;
		int quantidadeModulosYoutube = 0;
		
		// Counting pass; module types other than these four networks are counted nowhere.
		for (ModuloAplicacao modulo : oAplicacao.getModulos()) {
			if(modulo.getId() == EnumModulo.Facebook.getValue()){
				quantidadeModulosFacebook++;
			}else if(modulo.getId() == EnumModulo.Instagram.getValue()){
				quantidadeModulosInstagram++;
			}else if(modulo.getId() == EnumModulo.Twitter.getValue()){
				quantidadeModulosTwitter++;
			}else if(modulo.getId() == EnumModulo.Youtube.getValue()){
				quantidadeModulosYoutube++;
			}
		}
		
		
		/************************************/
		//CONFIGURAR PARA CADA TIPO DE MODULO
		/************************************/
		String idCanalYoutubePrincipal = "";
		// Clears the stored menu first, so a rebuild replaces the earlier entries instead of
		// adding to them.
		oInfoLocal.RemoverMenuLateral();
				
		// Dispatch pass: each module gets a fresh MenuLateral and its configurations are matched
		// by id. Configuration ids that match no branch are ignored.
		for(int i = 0; i < oAplicacao.getModulos().size(); i++){
			ModuloAplicacao moduloItem = oAplicacao.getModulos().get(i);
			MenuLateral menuLateral = new MenuLateral();
			
			//CONTATOS
			if(moduloItem.getId() == EnumModulo.Contatos.getValue()){
				
				// Contatos only stores settings here; its menu entry is added later as a fixed
				// item.
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Contatos_Email.getValue()){
						oInfoLocal.setarContatos_Email(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Contatos_Site.getValue()){
						oInfoLocal.setarContatos_Site(moduloConfig.getValor());
					}
					
				}
			}
			//DESAFIOS
			else if(moduloItem.getId() == EnumModulo.Desafios.getValue()){
				
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Desafios_IdUsuario.getValue()){
						oInfoLocal.setarDesafios_IdUsuario(moduloConfig.getValor());
					}
					
				}
			}
			//FACEBOOK
			else if(moduloItem.getId() == EnumModulo.Facebook.getValue()){
				
				// Used only for the label suffix, and only when more than one Facebook module
				// exists.
				String nomePagina = "";
				
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Facebook_ApiToken.getValue()){
						oInfoLocal.setarFacebook_ApiToken(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Facebook_IdAplicativo.getValue()){
						oInfoLocal.setarFacebook_IdAplicativo(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Facebook_IdPagina.getValue()){
						// For a menu entry, a later matching configuration overwrites the value of
						// an earlier one.
						menuLateral.setValor(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Facebook_Nome.getValue()){
						nomePagina = moduloConfig.getValor();
					}
					
				}
				
				menuLateral.setModulo(moduloItem.getId());
				menuLateral.setNotificacoes(0);
				menuLateral.setTexto("Facebook");
				// Example: two Facebook modules named A and B give "Facebook (A)" and "Facebook
				// (B)", while a single module stays "Facebook". A missing name still adds "()"
				// when the count is above one.
				if(quantidadeModulosFacebook > 1) menuLateral.setTexto(menuLateral.getTexto() + " (" + nomePagina + ")");
				menuLateral.setImagem(R.drawable.facebook);
				menuLateral.setSelecionado(false);
			}
			//GERAL
			else if(moduloItem.getId() == EnumModulo.Geral.getValue()){
								
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_CorBarraSuperior.getValue()){
						oInfoLocal.setarGeral_CorBarraSuperior(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_CorMenuLateral.getValue()){
						oInfoLocal.setarGeral_CorMenuLateral(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_CorPrincipal.getValue()){
						oInfoLocal.setarGeral_CorPrincipal(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_GoogleAnalytics.getValue()){
						oInfoLocal.setarGeral_GoogleAnalytics(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_Nome.getValue()){
						oInfoLocal.setarGeral_Nome(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_IdAndroid.getValue()){
						oInfoLocal.setarGeral_IdAndroid(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_IdiOS.getValue()){
						oInfoLocal.setarGeral_IdiOS(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Geral_VersaoAndroid.getValue()){
						
						// For this entry the stored value is the installed package's own
						// versionName, read from PackageManager, not the configuration value; the
						// configuration entry only triggers the store.
						PackageInfo pInfo = null;
						try {
							pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						oInfoLocal.setarGeral_VersaoAndroid(pInfo.versionName);
					}
					
				}
				
			}
			//INSTAGRAM
			else if(moduloItem.getId() == EnumModulo.Instagram.getValue()){
				
				// Feeds the label suffix only when more than one Instagram module exists.
				String usernameInstagram = "";
				
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Instagram_ClientId.getValue()){
						oInfoLocal.setarInstagram_ClientId(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Instagram_ClientSecret.getValue()){
						oInfoLocal.setarInstagram_ClientSecret(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Instagram_RedirectUri.getValue()){
						oInfoLocal.setarInstagram_RedirectUri(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Instagram_IdUsuario.getValue()){
						menuLateral.setValor(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Instagram_Username.getValue()){
						usernameInstagram = moduloConfig.getValor();
					}
					
				}
				
				menuLateral.setModulo(moduloItem.getId());
				menuLateral.setNotificacoes(0);
				menuLateral.setTexto("Instagram");
				// Instagram and Twitter suffixes put "@" before the username, giving for example
				// "Instagram (@name)".
				if(quantidadeModulosInstagram > 1) menuLateral.setTexto(menuLateral.getTexto() + " (@" + usernameInstagram + ")");
				menuLateral.setImagem(R.drawable.instagram);
				menuLateral.setSelecionado(false);
			}
			//PROPAGANDA
			else if(moduloItem.getId() == EnumModulo.Propaganda.getValue()){
				
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Propaganda_GoogleAdSenseBanneriAndroid.getValue()){
						oInfoLocal.setarPropaganda_GoogleAdSenseBannerAndroid(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Propaganda_GoogleAdSenseInterstialiAndroid.getValue()){
						oInfoLocal.setarPropaganda_GoogleAdSenseInterstialAndroid(moduloConfig.getValor());
					}
					
				}
			}
			//NOTIFICACAO
			else if(moduloItem.getId() == EnumModulo.Notificacao.getValue()){
				
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Notificacao_GmcSenderId.getValue()){
						oInfoLocal.setarNotificacao_GmcSenderId(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Notificacao_GmcApiKey.getValue()){
						oInfoLocal.setarNotificacao_GmcApiKey(moduloConfig.getValor());
					}
					
				}
			}
			//TWITTER
			else if(moduloItem.getId() == EnumModulo.Twitter.getValue()){
				
				// Feeds the label suffix only when more than one Twitter module exists.
				String usernameTwitter = "";
				
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Twitter_ClientId.getValue()){
						// ConfigurarTwitter later reads the client id and secret stored here,
						// which is why it is called after this loop.
						oInfoLocal.setarTwitter_ClientId(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Twitter_ClientSecret.getValue()){
						oInfoLocal.setarTwitter_ClientSecret(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Twitter_RedirectUri.getValue()){
						oInfoLocal.setarTwitter_RedirectUri(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Twitter_IdUsuario.getValue()){
						menuLateral.setValor(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Twitter_Username.getValue()){
						usernameTwitter = moduloConfig.getValor();
					}
					
				}
				
				menuLateral.setModulo(moduloItem.getId());
				menuLateral.setNotificacoes(0);
				menuLateral.setTexto("Twitter");
				if(quantidadeModulosTwitter > 1) menuLateral.setTexto(menuLateral.getTexto() + " (@" + usernameTwitter + ")");
				menuLateral.setImagem(R.drawable.twitter);
				menuLateral.setSelecionado(false);
			}
			//YOUTUBE
			else if(moduloItem.getId() == EnumModulo.Youtube.getValue()){
				
				// Feeds the label suffix only when more than one Youtube module exists.
				String nomeYoutube = "";
				
				for(ModuloConfiguracao moduloConfig : moduloItem.getModuloConfiguracoes()){
					
					if(moduloConfig.getId() == EnumModuloConfiguracao.Youtube_IdCanal.getValue()){
						menuLateral.setValor(moduloConfig.getValor());
						// Keeps the first channel id met: once the variable is non-empty, later
						// Youtube modules no longer replace it.
						if(idCanalYoutubePrincipal.length() == 0) idCanalYoutubePrincipal = moduloConfig.getValor();
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Youtube_ApiKey.getValue()){
						oInfoLocal.setarYoutube_ApiKey(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Youtube_ClientId.getValue()){
						oInfoLocal.setarYoutube_ClientId(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Youtube_ClientSecret.getValue()){
						oInfoLocal.setarYoutube_ClientSecret(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Youtube_RedirectUri.getValue()){
						oInfoLocal.setarYoutube_RedirectUri(moduloConfig.getValor());
					}else if(moduloConfig.getId() == EnumModuloConfiguracao.Youtube_Nome.getValue()){
						nomeYoutube = moduloConfig.getValor();
					}
					
				}
				
				menuLateral.setModulo(moduloItem.getId());
				menuLateral.setNotificacoes(0);
				menuLateral.setTexto("Youtube");
				// Example: with two Youtube modules, a channel named X is labelled "Youtube (X)".
				if(quantidadeModulosYoutube > 1) menuLateral.setTexto(menuLateral.getTexto() + " (" + nomeYoutube + ")");
				menuLateral.setImagem(R.drawable.youtube);
				menuLateral.setSelecionado(false);
			}
			
			// Only entries given a module id above zero are stored. In this loop only the
			// Facebook, Instagram, Twitter and Youtube branches set one, so settings-only modules
			// add no entry.
			if(menuLateral.getModulo() > 0){
				oInfoLocal.AdicionarMenuLateral(menuLateral);
			}
		}
		
		
		/************************************/
		//CONFIGURAR OS ITENS FIXOS DO MENU LATERAL
		/************************************/
		ConfigurarMenuLateralItensFixos();
		
		
		/************************************/
		//INICIALIZAR MODULOS
		/************************************/
		if(quantidadeModulosTwitter > 0){			
			// Runs only when at least one Twitter module exists, and after the loop, so the stored
			// credentials are available.
			ConfigurarTwitter();
		}
		
		//DEFINIR A DATA ATUAL
		Date dataAtual = Calendar.getInstance().getTime();
		
		// The update time is stored as UTC text in the "yyyy-MM-dd HH:mm:ss" pattern, so it does
		// not depend on the device's time zone.
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));        
		oInfoLocal.setarGeral_DataUltimaAtualizacaoAplicativo(inputFormat.format(dataAtual));
				
		
		// finish() removes this screen from the back stack, so pressing back from the main screen
		// does not return to the loading screen.
		Intent oIntent = new Intent(this, PrincipalActivity.class);				
		this.startActivity(oIntent);
		this.finish();
	}
	
	
	/**
	 * Appends the fixed entries after the dynamic ones, so they come last and in this order: Blog,
	 * contacts, notification settings, powered-by.
	 */
	private void ConfigurarMenuLateralItensFixos(){
		//BLOG
		if(getString(R.string.blog_url_principal).length() > 0){
			// The Blog entry exists only when the blog_url_principal string resource is non-empty.
			MenuLateral menuLateralBlog = new MenuLateral();
			menuLateralBlog.setModulo(EnumModulo.Blog.getValue());
			menuLateralBlog.setNotificacoes(0);
			menuLateralBlog.setTexto("Blog");
			menuLateralBlog.setImagem(R.drawable.blog);
			menuLateralBlog.setSelecionado(false);
			oInfoLocal.AdicionarMenuLateral(menuLateralBlog);
		}
		
		//CONTATOS
		MenuLateral menuLateralContatos = new MenuLateral();
		menuLateralContatos.setModulo(EnumModulo.Contatos.getValue());
		menuLateralContatos.setNotificacoes(0);
		menuLateralContatos.setTexto(getString(R.string.Contato));
		menuLateralContatos.setImagem(R.drawable.contato);
		menuLateralContatos.setSelecionado(false);
		oInfoLocal.AdicionarMenuLateral(menuLateralContatos);
		
		//NOTIFICACOES
		MenuLateral menuLateralNotificacoes = new MenuLateral();
		// The notification-settings entry uses the Configuracoes module id, not Notificacao.
		menuLateralNotificacoes.setModulo(EnumModulo.Configuracoes.getValue());
		menuLateralNotificacoes.setNotificacoes(0);
		menuLateralNotificacoes.setTexto(getString(R.string.ConfigurarNotificacoes));
		menuLateralNotificacoes.setImagem(R.drawable.configuracoes);
		menuLateralNotificacoes.setSelecionado(false);
		oInfoLocal.AdicionarMenuLateral(menuLateralNotificacoes);
		
		
		//Powered By MySocialBox
		MenuLateral menuLateralPoweredBy = new MenuLateral();
		menuLateralPoweredBy.setModulo(EnumModulo.PoweredBy.getValue());
		menuLateralPoweredBy.setNotificacoes(0);
		menuLateralPoweredBy.setTexto("Powered By MySocialBox");
		menuLateralPoweredBy.setImagem(R.drawable.socialbox);
		menuLateralPoweredBy.setSelecionado(false);
		oInfoLocal.AdicionarMenuLateral(menuLateralPoweredBy);
	}
	
	
	/**
	 * Initializes Fabric with the Twitter kit only when both the stored client id and secret are
	 * non-null and non-empty; otherwise it does nothing.
	 */
	private void ConfigurarTwitter(){
		if(oInfoLocal.obterTwitter_ClientId() != null && !oInfoLocal.obterTwitter_ClientId().isEmpty()
				&& oInfoLocal.obterTwitter_ClientSecret() != null && !oInfoLocal.obterTwitter_ClientSecret().isEmpty()){
			
			// The stored client id and secret act as the consumer key pair for TwitterAuthConfig.
			TwitterAuthConfig authConfig = new TwitterAuthConfig(oInfoLocal.obterTwitter_ClientId(), oInfoLocal.obterTwitter_ClientSecret());
	        Fabric.with(this, new Twitter(authConfig));
		}
	}
}
