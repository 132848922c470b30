package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsatro.blogonapp.PrincipalActivity;
import com.valsatro.blogonapp.TwitterFragment;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.image.RecyclingImageView;
import com.valsatro.blogonapp.proxy.ProxyTwitter;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

/**
 * Builds one row per tweet of a user's timeline, the follow card at position 0 (a blank item that
 * TwitterFragment inserts while the user is not followed) and the loading cell at the end. Blank
 * items that pad a page are empty views. The context must be an Activity.
 */
public class TwitterPublicacaoAdapter extends ArrayAdapter<TwitterPublicacao> {
	private ImageFetcher mImageFetcherUsuario;
	private ImageFetcher mImageFetcherBlog;
	private ScrollView _oLayout;
	View _viewAnterior;
	private String idUsuario;
	private boolean jaFezAcaoPrincipal;
	private int larguraImagemGeral;

	public TwitterPublicacaoAdapter(Context context, String pIdUsuario) {
		// Resource id 0 is passed because getView builds every row itself.
		super(context, 0);
		idUsuario = pIdUsuario;
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		// Read once, as TwitterFragment decides on the blank item at position 0 at the same time.
		jaFezAcaoPrincipal = oInfo.verificarEfetuouAcaoPrincipal(idUsuario);
	}

	private boolean utilizarViewAnterior(){
		// Only a tweet row (root ScrollView) is refilled. The follow card, the loading cell and the
		// empty views are never reused as tweets.
		if(_viewAnterior != null && _viewAnterior.getClass().equals(ScrollView.class)){
			return true;
		}
		else{
			return false;
		}
	}

	public void setmImageFetcherUsuario(ImageFetcher mImageFetcherUsuario) {
		this.mImageFetcherUsuario = mImageFetcherUsuario;
	}

	public void setmImageFetcherBlog(ImageFetcher mImageFetcherBlog) {
		this.mImageFetcherBlog = mImageFetcherBlog;
	}

	public void setLarguraImagemGeral(int larguraImagemGeral) {
		this.larguraImagemGeral = larguraImagemGeral;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TwitterPublicacao oObjeto = getItem(position);

		// Kept in a field so the montar* helpers know whether to fill the recycled row or the
		// fresh layout.
		_viewAnterior = convertView;

		if(position == getCount() - 1){
			// The last item only carries the paging cursor (its Id is ""). Every page is padded
			// with blank items up to 21, so a page that ended before its last item was short: the
			// timeline is over when the item before the last one is blank, and then no page is
			// asked for.
			TwitterPublicacao oAnterior = getCount() > 1 ? getItem(position - 1) : null;
			if(oAnterior != null && oAnterior.getId() != null && !oAnterior.getId().isEmpty()){
				return EfetuarPaginacao();
			}
			else{
				return new View(getContext());
			}
		}
		else{
			if(jaFezAcaoPrincipal == false && position == 0 && oObjeto.getId() == null){
				return montarCelulaAcaoPrincipal(obterAcaoPrincipal());
			}
			else{
				if(oObjeto.getId() == null || oObjeto.getId().isEmpty()){
					return new View(getContext());
				}
				else{
					return montarCelula(oObjeto);
				}
			}
		}
	}

	public View montarCelula(final TwitterPublicacao pObjeto){
		if(_oLayout == null || !utilizarViewAnterior()){
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_oLayout = (ScrollView) inflater.inflate(R.layout.twittercelulapublicacao, null);
		}

		montarCabecalho(pObjeto);

		montarDescricao(pObjeto);

		montarConteudo(pObjeto);

		montarAcoes(pObjeto);

		if(!utilizarViewAnterior()){
			return _oLayout;
		}
		else{
			return _viewAnterior;
		}
	}

	private void montarCabecalho(TwitterPublicacao pObjeto){
		View viewRetweet = null;
		ImageView imgRetweetUsuario = null;
		TextView lblRetweetUsuario = null;
		RecyclingImageView imgUsuario = null;
		TextView lblNome = null;
		TextView lblUsername = null;
		TextView lblData = null;

		InstagramUsuario oUsuario = pObjeto.getUsuarioPublicador();
		InstagramUsuario oRetweetUsuario = pObjeto.getRetweetUsuario();
		String nome = oUsuario != null ? oUsuario.getNome() : "";
		String username = oUsuario != null ? "@" + oUsuario.getUserName() : "";
		String retweetUsername = oRetweetUsuario != null ? "@" + oRetweetUsuario.getUserName() : "";

		// Styling is applied only to freshly inflated views. Recycled rows only need new text.
		if(!utilizarViewAnterior()){
			viewRetweet = _oLayout.findViewById(R.id.twittercelulapublicacao_viewretweet);
			imgRetweetUsuario = (ImageView)_oLayout.findViewById(R.id.twittercelulapublicacao_imgretweetusuario);
			lblRetweetUsuario = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lblretweetusuario);
			imgUsuario = (RecyclingImageView)_oLayout.findViewById(R.id.twittercelulapublicacao_imgusuario);
			lblNome = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lblnomeusuario);
			lblUsername = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lblusername);
			lblData = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lbltempo);

			imgRetweetUsuario.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.twitter));
			EstilosApp.estilizarTextoClaro(getContext(), lblRetweetUsuario, retweetUsername);
			EstilosApp.estilizarUsername(getContext(), lblNome, nome);
			EstilosApp.estilizarTextoClaro(getContext(), lblUsername, username);
			EstilosApp.estilizarTextoClaro(getContext(), lblData, pObjeto.getDataPublicacao());
		}
		else{
			viewRetweet = _viewAnterior.findViewById(R.id.twittercelulapublicacao_viewretweet);
			lblRetweetUsuario = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lblretweetusuario);
			imgUsuario = (RecyclingImageView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_imgusuario);
			lblNome = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lblnomeusuario);
			lblUsername = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lblusername);
			lblData = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lbltempo);

			lblRetweetUsuario.setText(retweetUsername);
			lblNome.setText(nome);
			lblUsername.setText(username);
			lblData.setText(pObjeto.getDataPublicacao());
		}

		// The retweet line names the timeline's user when the tweet is someone else's, retweeted.
		if(oRetweetUsuario != null){
			viewRetweet.setVisibility(View.VISIBLE);
		}
		else{
			viewRetweet.setVisibility(View.GONE);
		}

		if(oUsuario != null && oUsuario.getFotoPerfil() != null && !oUsuario.getFotoPerfil().isEmpty()){
			imgUsuario.setVisibility(View.VISIBLE);
			// 35 dp converted to pixels, e.g. density 2.0 gives a 70 px square.
			int larguraImagemUsuario = (int)(35 * getContext().getResources().getDisplayMetrics().density);
			imgUsuario.getLayoutParams().width = larguraImagemUsuario;
			imgUsuario.getLayoutParams().height = larguraImagemUsuario;
			mImageFetcherUsuario.loadImage(oUsuario.getFotoPerfil(), imgUsuario, null, larguraImagemUsuario);
		}
		else{
			imgUsuario.setVisibility(View.GONE);
		}
	}

	private void montarDescricao(TwitterPublicacao pObjeto){
		TextView lblDescricao = null;

		if(!utilizarViewAnterior()){
			lblDescricao = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lbldescricao);
			// The spans (highlights and links) come ready from TwitterPublicacao; the label's
			// movement method makes the links respond to taps.
			EstilosApp.estilizarDescricao(getContext(), lblDescricao);
		}
		else{
			lblDescricao = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lbldescricao);
		}

		lblDescricao.setText(pObjeto.getMensagem());
	}

	private void montarConteudo(final TwitterPublicacao pObjeto){
		View viewConteudo = null;
		RecyclingImageView imgConteudo = null;
		ImageView imgPlay = null;

		if(!utilizarViewAnterior()){
			viewConteudo = _oLayout.findViewById(R.id.twittercelulapublicacao_viewconteudo);
			imgConteudo = (RecyclingImageView)_oLayout.findViewById(R.id.twittercelulapublicacao_imgconteudo);
			imgPlay = (ImageView)_oLayout.findViewById(R.id.twittercelulapublicacao_imgplay);
			imgConteudo.setBackgroundColor(getContext().getResources().getColor(R.color.CorCelula));
			imgConteudo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else{
			viewConteudo = _viewAnterior.findViewById(R.id.twittercelulapublicacao_viewconteudo);
			imgConteudo = (RecyclingImageView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_imgconteudo);
			imgPlay = (ImageView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_imgplay);
		}

		TipoConteudoTwitter tipo = pObjeto.getTipoConteudo();
		if(tipo == null || tipo == TipoConteudoTwitter.Nenhum){
			viewConteudo.setVisibility(View.GONE);
			return;
		}
		viewConteudo.setVisibility(View.VISIBLE);

		// Photos (Twitter's and Instagram's) and Vine come with their size and the screen's
		// reduction. YouTube links have none: their thumbnail is 0.55 of the width, as in the
		// other adapters.
		int largura;
		int altura;
		if(tipo == TipoConteudoTwitter.Youtube){
			largura = larguraImagemGeral;
			altura = (int)(0.55 * larguraImagemGeral);
		}
		else{
			largura = (int)(pObjeto.getLargura() * pObjeto.getReducao());
			altura = (int)(pObjeto.getAltura() * pObjeto.getReducao());
		}
		imgConteudo.setLayoutParams(new RelativeLayout.LayoutParams(largura, altura));

		// Vine has no still image: the cell shows only the play icon over the cell colour.
		if(pObjeto.getImagem() != null && !pObjeto.getImagem().isEmpty() && tipo != TipoConteudoTwitter.Vine){
			mImageFetcherBlog.loadImage(pObjeto.getImagem(), imgConteudo, null, largura);
		}
		else{
			imgConteudo.setImageDrawable(null);
		}

		if(tipo == TipoConteudoTwitter.Youtube || tipo == TipoConteudoTwitter.InstagramVideo || tipo == TipoConteudoTwitter.Vine){
			imgPlay.setVisibility(View.VISIBLE);
		}
		else{
			imgPlay.setVisibility(View.GONE);
		}

		imgConteudo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbrirConteudo(pObjeto);
			}
		});
		imgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbrirConteudo(pObjeto);
			}
		});
	}

	private void AbrirConteudo(TwitterPublicacao pObjeto){
		Intent oIntent;
		if(pObjeto.getTipoConteudo() == TipoConteudoTwitter.Youtube && pObjeto.getVideo() != null){
			// The YouTube app's URI scheme with the bare video id, as in the other adapters.
			AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "youtube_playvideo", pObjeto.getVideo());
			oIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + pObjeto.getVideo()));
		}
		else if(pObjeto.getTipoConteudo() == TipoConteudoTwitter.InstagramVideo){
			oIntent = new Intent(Intent.ACTION_VIEW);
			oIntent.setDataAndType(Uri.parse(pObjeto.getVideo()), "video/*");
		}
		else{
			oIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pObjeto.getConteudoUrl()));
		}
		getContext().startActivity(oIntent);
	}

	private void montarAcoes(final TwitterPublicacao pObjeto){
		View viewResponder = null;
		ImageView imgResponder = null;
		TextView lblResponder = null;
		View viewRetweet = null;
		ImageView imgRetweet = null;
		TextView lblRetweetQuantidade = null;
		View viewCurtir = null;
		ImageView imgCurtir = null;
		TextView lblCurtirQuantidade = null;

		if(!utilizarViewAnterior()){
			viewResponder = _oLayout.findViewById(R.id.twittercelulapublicacao_viewacoesresponder);
			imgResponder = (ImageView)_oLayout.findViewById(R.id.twittercelulapublicacao_imgresponder);
			lblResponder = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lblresponder);
			viewRetweet = _oLayout.findViewById(R.id.twittercelulapublicacao_viewacoesretweet);
			imgRetweet = (ImageView)_oLayout.findViewById(R.id.twittercelulapublicacao_imgretweet);
			lblRetweetQuantidade = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lbltotalretweet);
			viewCurtir = _oLayout.findViewById(R.id.twittercelulapublicacao_viewacoescurtir);
			imgCurtir = (ImageView)_oLayout.findViewById(R.id.twittercelulapublicacao_imgcurtir);
			lblCurtirQuantidade = (TextView)_oLayout.findViewById(R.id.twittercelulapublicacao_lbltotalcurtir);

			imgResponder.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.comentario));
			EstilosApp.estilizarCompartilhar(getContext(), lblResponder, getContext().getString(R.string.Responder));
			EstilosApp.estilizarTotalTwiter(getContext(), lblRetweetQuantidade, String.valueOf(pObjeto.getTotalRetweet()));
			EstilosApp.estilizarTotalTwiter(getContext(), lblCurtirQuantidade, String.valueOf(pObjeto.getTotalCurtir()));
		}
		else{
			viewResponder = _viewAnterior.findViewById(R.id.twittercelulapublicacao_viewacoesresponder);
			imgResponder = (ImageView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_imgresponder);
			lblResponder = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lblresponder);
			viewRetweet = _viewAnterior.findViewById(R.id.twittercelulapublicacao_viewacoesretweet);
			imgRetweet = (ImageView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_imgretweet);
			lblRetweetQuantidade = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lbltotalretweet);
			viewCurtir = _viewAnterior.findViewById(R.id.twittercelulapublicacao_viewacoescurtir);
			imgCurtir = (ImageView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_imgcurtir);
			lblCurtirQuantidade = (TextView)_viewAnterior.findViewById(R.id.twittercelulapublicacao_lbltotalcurtir);

			lblRetweetQuantidade.setText(String.valueOf(pObjeto.getTotalRetweet()));
			lblCurtirQuantidade.setText(String.valueOf(pObjeto.getTotalCurtir()));
		}

		// The icons depend on the tweet's state, so they are set on fresh and recycled rows.
		imgRetweet.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), pObjeto.isReteweetou() ? R.drawable.twitter : R.drawable.twitter_aberto));
		imgCurtir.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), pObjeto.isCurtiu() ? R.drawable.gostar_on : R.drawable.gostar_off));

		View.OnClickListener oResponder = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Responder(pObjeto);
			}
		};
		viewResponder.setClickable(true);
		viewResponder.setOnClickListener(oResponder);
		imgResponder.setOnClickListener(oResponder);
		lblResponder.setOnClickListener(oResponder);

		final ImageView imgRetweetFinal = imgRetweet;
		final TextView lblRetweetQuantidadeFinal = lblRetweetQuantidade;
		View.OnClickListener oRetweetar = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Retweetar(pObjeto, imgRetweetFinal, lblRetweetQuantidadeFinal);
			}
		};
		viewRetweet.setClickable(true);
		viewRetweet.setOnClickListener(oRetweetar);
		imgRetweet.setOnClickListener(oRetweetar);
		lblRetweetQuantidade.setOnClickListener(oRetweetar);

		final ImageView imgCurtirFinal = imgCurtir;
		final TextView lblCurtirQuantidadeFinal = lblCurtirQuantidade;
		View.OnClickListener oCurtir = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Curtir(pObjeto, imgCurtirFinal, lblCurtirQuantidadeFinal);
			}
		};
		viewCurtir.setClickable(true);
		viewCurtir.setOnClickListener(oCurtir);
		imgCurtir.setOnClickListener(oCurtir);
		lblCurtirQuantidade.setOnClickListener(oCurtir);
	}

	private void Curtir(TwitterPublicacao pObjeto, ImageView pImagem, TextView lblCurtirQuantidade){
		AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "twitter_curtir", pObjeto.getId());

		// The row changes at once; the request's outcome is not shown back.
		boolean desfazer = pObjeto.isCurtiu();
		pObjeto.setCurtiu(!desfazer);
		pObjeto.setTotalCurtir(pObjeto.getTotalCurtir() + (desfazer ? -1 : 1));
		pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), pObjeto.isCurtiu() ? R.drawable.gostar_on : R.drawable.gostar_off));
		lblCurtirQuantidade.setText(String.valueOf(pObjeto.getTotalCurtir()));

		ProxyTwitter proxy = new ProxyTwitter(getContext());
		proxy.CurtirTweet(pObjeto.getId(), desfazer);
	}

	private void Retweetar(TwitterPublicacao pObjeto, ImageView pImagem, TextView lblRetweetQuantidade){
		AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "twitter_retweet", pObjeto.getId());

		boolean desfazer = pObjeto.isReteweetou();
		pObjeto.setReteweetou(!desfazer);
		pObjeto.setTotalRetweet(pObjeto.getTotalRetweet() + (desfazer ? -1 : 1));
		pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), pObjeto.isReteweetou() ? R.drawable.twitter : R.drawable.twitter_aberto));
		lblRetweetQuantidade.setText(String.valueOf(pObjeto.getTotalRetweet()));

		ProxyTwitter proxy = new ProxyTwitter(getContext());
		proxy.RetweetarTweet(pObjeto.getId(), desfazer);
	}

	private void Responder(TwitterPublicacao pObjeto){
		// The reply box belongs to TwitterFragment, the screen PrincipalActivity shows.
		if(getContext().getClass().equals(PrincipalActivity.class)){
			PrincipalActivity oActivity = (PrincipalActivity)getContext();
			if(oActivity.obterFragmentAtual() instanceof TwitterFragment){
				((TwitterFragment)oActivity.obterFragmentAtual()).ExibirResponder(pObjeto);
			}
		}
	}

	private View EfetuarPaginacao(){
		// As in the other adapters, only PrincipalActivity is asked for the next page; the loading
		// cell is returned in every case.
		if(getContext().getClass().equals(PrincipalActivity.class)){
			PrincipalActivity oActivity = (PrincipalActivity)getContext();
			oActivity.efetuarPaginacao();
		}

		LayoutInflater inflaterCelulaPaginacao = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (RelativeLayout) inflaterCelulaPaginacao.inflate(R.layout.celulapaginacaolista, null);
	}

	/**
	 * The follow card shows the timeline's user, read from its tweets: the publisher of its own
	 * tweets, or the retweeter of the ones it retweeted.
	 */
	private AcaoPrincipal obterAcaoPrincipal(){
		AcaoPrincipal oAcao = new AcaoPrincipal();
		oAcao.setId(idUsuario);
		oAcao.setNome("");
		oAcao.setQuantidade("");

		for(int i = 0; i < getCount(); i++){
			TwitterPublicacao oItem = getItem(i);
			InstagramUsuario oUsuario = null;
			if(oItem.getUsuarioPublicador() != null && idUsuario.equals(oItem.getUsuarioPublicador().getId())){
				oUsuario = oItem.getUsuarioPublicador();
			}
			else if(oItem.getRetweetUsuario() != null && idUsuario.equals(oItem.getRetweetUsuario().getId())){
				oUsuario = oItem.getRetweetUsuario();
			}

			if(oUsuario != null){
				oAcao.setNome("@" + oUsuario.getUserName());
				oAcao.setQuantidade(oUsuario.getQuantidadeSeguidores() + " " + getContext().getString(R.string.Seguidores));
				break;
			}
		}

		return oAcao;
	}

	public View montarCelulaAcaoPrincipal(AcaoPrincipal pObjeto){
		final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout acaoPrincialView = (LinearLayout) inflater.inflate(R.layout.celulaacaoprincipal, null);

		TextView lblNome = (TextView)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_lblnome);
		TextView lblQuantidade = (TextView)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_lblquantidade);
		final Button btnAcao = (Button)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_btnacao);

		EstilosApp.estilizarTextoAcaoPrincipalNome(getContext(), lblNome, pObjeto.getNome());
		EstilosApp.estilizarTextoAcaoPrincipalQuantidade(getContext(), lblQuantidade, pObjeto.getQuantidade());
		// The button reflects the stored flag, which may be set while the card is still showing.
		if(oInfo.verificarEfetuouAcaoPrincipal(idUsuario)){
			EstilosApp.estilizarBotaoBordaPreenchido(getContext(), btnAcao, getContext().getString(R.string.Seguindo));
		}
		else{
			EstilosApp.estilizarBotaoBorda(getContext(), btnAcao, getContext().getString(R.string.Seguir));
		}

		btnAcao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "twitter_seguir_usuario", "");
				// The follow is recorded locally and the button restyled before the request runs.
				// Its result is not checked afterwards.
				oInfo.IncluirAcaoPrincipal(idUsuario);
				EstilosApp.estilizarBotaoBordaPreenchido(getContext(), btnAcao, getContext().getString(R.string.Seguindo));

				ProxyTwitter proxy = new ProxyTwitter(getContext());
				proxy.SeguirUsuario(idUsuario);
			}
		});

		return acaoPrincialView;
	}
}
