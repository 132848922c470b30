/*
 * Turns a list of Twitter SDK tweets into TwitterPublicacao items inside a
 * TwitterPublicacaoAdapter, one item per tweet. buildAdapter copies counts and flags, unwraps a
 * retweet to its original tweet, reformats the creation date, styles the text with spans over
 * entity index ranges, and picks an embedded content type from media or link entities. The ids of
 * retweeted tweets are kept in InfosAplicativoLocal, which is cleared only when index 0 is
 * processed. After the tweets, blank items are added, and the last one carries the paging cursor.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.twitter.sdk.android.core.models.HashtagEntity;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.MentionEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.UrlEntity;
import com.valsatro.blogonapp.proxy.ProxyInstagram;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TwitterPublicacao {

	private String Id;
	/**
	 * Empty on real tweets; only the final padding item gets it, holding the id of the last real
	 * tweet.
	 */
	private String IdPaginacao;
	private InstagramUsuario UsuarioPublicador;
	private Spannable Mensagem;
	/**
	 * After buildAdapter this holds the date as "dd.MM.yyyy", or the raw Twitter createdAt string
	 * if parsing failed.
	 */
	private String DataPublicacao;
	private int TotalCurtir;
	private int TotalRetweet;
	private boolean Curtiu;	
	private boolean Reteweetou;
	private TipoConteudoTwitter TipoConteudo;
	/**
	 * Holds the media URL for a tweet photo, the post shortcode or the large image URL for
	 * Instagram, or a built thumbnail URL for YouTube.
	 */
	private String Imagem;
	/**
	 * Holds the last path segment for Vine, the video URL for an Instagram video, or the video id
	 * for YouTube.
	 */
	private String Video;
	private String ConteudoUrl;
	private float Largura;
	private float Altura;
	/**
	 * Set only for retweets and holds the retweeting account, while UsuarioPublicador holds the
	 * original author.
	 */
	private InstagramUsuario RetweetUsuario;	
	/**
	 * Ratio of screen width to media width; for example, a 1080 screen and a 1200-wide photo give
	 * 0.9, and it is 1 for square embeds.
	 */
	private double Reducao;
	
	public String getIdPaginacao() {
		return IdPaginacao;
	}
	public void setIdPaginacao(String pValor){
		IdPaginacao = pValor;
	}
	
	public String getId(){
		return Id;
	}
	public void setId(String pValor){
		Id = pValor;
	}
	
	public InstagramUsuario getUsuarioPublicador(){
		return UsuarioPublicador;
	}
	public void setUsuarioPublicador(InstagramUsuario pValor){
		UsuarioPublicador = pValor;
	}
	
	public Spannable getMensagem() {
		return Mensagem;
	}
	public void setMensagem(Spannable pValor) {
		this.Mensagem = pValor;
	}
	
	public String getDataPublicacao() {
		return DataPublicacao;
	}
	public void setDataPublicacao(String data){
		DataPublicacao = data;
	}
	
	public int getTotalCurtir() {
		return TotalCurtir;
	}
	public void setTotalCurtir(int TotalCurtir) {
		this.TotalCurtir = TotalCurtir;
	}
	
	public int getTotalRetweet() {
		return TotalRetweet;
	}
	public void setTotalRetweet(int TotalRetweet) {
		this.TotalRetweet = TotalRetweet;
	}
	
	public boolean isCurtiu() {
		return Curtiu;
	}
	public void setCurtiu(boolean Curtiu) {
		this.Curtiu = Curtiu;
	}
	
	public boolean isReteweetou() {
		return Reteweetou;
	}
	public void setReteweetou(boolean Reteweetou) {
		this.Reteweetou = Reteweetou;
	}

	public TipoConteudoTwitter getTipoConteudo() {
		return TipoConteudo;
	}
	public void setTipoConteudo(TipoConteudoTwitter tipoConteudo) {
		TipoConteudo = tipoConteudo;
	}

	public String getImagem(){
		return Imagem;
	}
	public void setImagem(String pValor){
		Imagem = pValor;
	}

	public String getVideo(){
		return Video;
	}
	public void setVideo(String pValor){
		Video = pValor;
	}
	
	public String getConteudoUrl() {
		return ConteudoUrl;
	}
	public void setConteudoUrl(String conteudoUrl) {
		ConteudoUrl = conteudoUrl;
	}

	public float getLargura() {
		return Largura;
	}
	public void setLargura(float largura){
		Largura = largura;
	}

	public float getAltura() {
		return Altura;
	}
	public void setAltura(float altura){
		Altura = altura;
	}
	
	public InstagramUsuario getRetweetUsuario(){
		return RetweetUsuario;
	}
	public void setRetweetUsuario(InstagramUsuario pValor){
		RetweetUsuario = pValor;
	}
	
	public double getReducao() {
		return Reducao;
	}
	public void setReducao(double reducao) {
		Reducao = reducao;
	}

	public static TwitterPublicacaoAdapter buildAdapter(Context pContext, List<Tweet> pTweets, boolean pVerificarLive, int pLarguraTela, boolean pPaginando, String pIdUsuario){
		
		// O adapter é completado com itens vazios até esta quantidade
		int quantidadeItens = 21;
		
		// The adapter is returned even for a null or empty list, in which case it has no items and
		// no padding.
		TwitterPublicacaoAdapter oRetorno = new TwitterPublicacaoAdapter(pContext, pIdUsuario);
		
		if ((pTweets != null) && (pTweets.size() > 0)){
			
			// oInfo keeps the comma-separated retweet list across calls, so the reset at index 0
			// decides when it starts over.
			InfosAplicativoLocal oInfo = new InfosAplicativoLocal(pContext);
			ProxyInstagram proxyInstagram = new ProxyInstagram(pContext);
			
			int iInicial = 0;
			// When paging with more than one tweet, index 0 is skipped; a single-tweet page is
			// kept whole.
			if (pPaginando && (pTweets.size() > 1))
				iInicial = 1;
			
			for(int i = iInicial; i < pTweets.size(); i++){
				
				Tweet tweetItem = pTweets.get(i);
				
				TwitterPublicacao oObjeto = new TwitterPublicacao();
				oObjeto.setId(tweetItem.idStr);
				
				// Runs only when index 0 is processed, so a paging call with more than one tweet
				// never clears the list and keeps appending to it.
				if (i ==  0)  {
					oInfo.setarTwitter_Retweets("");
				}				
				
				// Counts and flags come from the outer tweet, because this runs before a retweet
				// is swapped for its original.
				oObjeto.setTotalCurtir(tweetItem.favoriteCount);				
				oObjeto.setCurtiu(tweetItem.favorited);
				oObjeto.setTotalRetweet(tweetItem.retweetCount);
				oObjeto.setReteweetou(tweetItem.retweeted);
				if (oObjeto.isReteweetou()){
					// Salvar o controle dos retweets
					String retweetsAplicativo = oInfo.obterTwitter_Retweets();
					// Each entry is "id|id" built from the outer tweet id, and entries are joined
					// with commas.
					if ((retweetsAplicativo != null) && (!retweetsAplicativo.isEmpty()))
						retweetsAplicativo += "," + tweetItem.idStr + "|" + oObjeto.getId();
					else
						retweetsAplicativo = tweetItem.idStr + "|" + oObjeto.getId();
					
					oInfo.setarTwitter_Retweets(retweetsAplicativo);
				}
				
				// The remaining fields (author, date, text, entities) are read from the original
				// tweet once tweetItem is replaced below.
				if (tweetItem.retweetedStatus != null){
					
					InstagramUsuario oRetweetUsuario = new InstagramUsuario();
					if (tweetItem.user != null){						
						oRetweetUsuario.setId(tweetItem.user.idStr);
						oRetweetUsuario.setNome(tweetItem.user.name);
						oRetweetUsuario.setUserName(tweetItem.user.screenName);
						oRetweetUsuario.setFotoPerfil(tweetItem.user.profileImageUrl);
						oRetweetUsuario.setQuantidadeSeguidores(tweetItem.user.followersCount);
						
						oObjeto.setRetweetUsuario(oRetweetUsuario);
					}
					
					// Tweet original
					tweetItem = tweetItem.retweetedStatus;
				}
				
				InstagramUsuario oUsuarioPublicador = new InstagramUsuario();
				if (tweetItem.user != null){					
					oUsuarioPublicador.setId(tweetItem.user.idStr);
					oUsuarioPublicador.setNome(tweetItem.user.name);
					oUsuarioPublicador.setUserName(tweetItem.user.screenName);
					oUsuarioPublicador.setFotoPerfil(tweetItem.user.profileImageUrl);
					oUsuarioPublicador.setQuantidadeSeguidores(tweetItem.user.followersCount);
					
					oObjeto.setUsuarioPublicador(oUsuarioPublicador);
				}
				
				try
				{
					oObjeto.setDataPublicacao(tweetItem.createdAt);
					
					// Twitter's createdAt is parsed in English and UTC, then reformatted in the
					// device's default locale and time zone; on ParseException the raw string
					// stays in place.
					DateFormat formatoDataTwitter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
					formatoDataTwitter.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date dataFormatada = formatoDataTwitter.parse(oObjeto.getDataPublicacao());
					
					oObjeto.setDataPublicacao((new SimpleDateFormat("dd.MM.yyyy")).format(dataFormatada));
				}
				catch(ParseException e)
				{
					e.printStackTrace();
				}
				
				// Verificar incorporados
				oObjeto.setTipoConteudo(TipoConteudoTwitter.Nenhum);
				boolean imagemTwitter = false;
				
				// Estilo
				String textoCompleto = tweetItem.text;
				Spannable textoAlterado = new SpannableString(textoCompleto);
				EstilosApp.estilizarTextoNormal(pContext, textoAlterado, 0, textoCompleto.length() - 1);
				
				// Entity indices are offsets into tweetItem.text, which is the same text wrapped
				// in textoAlterado, so each pair marks a span to style.
				if (tweetItem.entities != null){
					TweetEntities tweetEntities = tweetItem.entities;					
					
					// Media is handled before URLs so imagemTwitter is already set when the URL
					// loop checks it; with several media entries, the last one sets the image,
					// link and size.
					if ((tweetEntities.media != null) && (tweetEntities.media.size() > 0)){
						for(int j = 0; j < tweetEntities.media.size(); j++){
							MediaEntity itemEntity = tweetEntities.media.get(j);
							
							List<Integer> indices = itemEntity.indices;
							int posicaoInicial = indices.get(0);
							int posicaoFinal = indices.get(1);
							
							String linkCompleto = itemEntity.expandedUrl;
							
							oObjeto.setConteudoUrl(linkCompleto);
							EstilosApp.estilizarTextoLink(pContext, textoAlterado, posicaoInicial, posicaoFinal, linkCompleto);
							
							oObjeto.setTipoConteudo(TipoConteudoTwitter.Imagem);
							oObjeto.setImagem(itemEntity.mediaUrl);
							imagemTwitter = true;
							
							// Configurar largura e altura
							if (itemEntity.sizes != null){
								if (itemEntity.sizes.large != null){
									oObjeto.setLargura(itemEntity.sizes.large.w);
									oObjeto.setAltura(itemEntity.sizes.large.h);
									
									// Dividing by a width of 0 yields Infinity in double
									// arithmetic rather than throwing.
									double porcentagemReducao = (pLarguraTela * 100.0) / oObjeto.getLargura();
									porcentagemReducao = porcentagemReducao / 100.0;
									oObjeto.setReducao(porcentagemReducao);
								}
							}
							
						}
					}
					
					// Hashtags and mentions only get highlight styling; they don't change the
					// content type.
					if ((tweetEntities.hashtags != null) && (tweetEntities.hashtags.size() > 0)){
						for(int j = 0; j < tweetEntities.hashtags.size(); j++){
							HashtagEntity itemEntity = tweetEntities.hashtags.get(j);
							
							String text = itemEntity.text;
							
							List<Integer> indices = itemEntity.indices;
							int posicaoInicial = indices.get(0);
							int posicaoFinal = indices.get(1);
							
							EstilosApp.estilizarTextoDestaque(pContext, textoAlterado, posicaoInicial, posicaoFinal);
						}
					}
					
					if ((tweetEntities.userMentions != null) && (tweetEntities.userMentions.size() > 0)){
						for(int j = 0; j < tweetEntities.userMentions.size(); j++){
							MentionEntity itemEntity = tweetEntities.userMentions.get(j);
							
							List<Integer> indices = itemEntity.indices;
							int posicaoInicial = indices.get(0);
							int posicaoFinal = indices.get(1);
							
							EstilosApp.estilizarTextoDestaque(pContext, textoAlterado, posicaoInicial, posicaoFinal);
						}
					}
					
					// Each matching URL overwrites the content type set by an earlier URL, unless
					// the tweet has its own photo (media).
					if ((tweetEntities.urls != null) && (tweetEntities.urls.size() > 0)){
						for(int j = 0; j < tweetEntities.urls.size(); j++){
							UrlEntity itemEntity = tweetEntities.urls.get(j);
							
							List<Integer> indices = itemEntity.indices;
							int posicaoInicial = indices.get(0);
							int posicaoFinal = indices.get(1);
							
							String linkCompleto = itemEntity.expandedUrl;
							
							EstilosApp.estilizarTextoLink(pContext, textoAlterado, posicaoInicial, posicaoFinal, linkCompleto);
							
							// Links are matched by substring, and Vine is checked first, then
							// Instagram, then YouTube.
							if (!imagemTwitter){
								if (linkCompleto.indexOf("vine.co") > -1){
									oObjeto.setTipoConteudo(TipoConteudoTwitter.Vine);
									// Vine and Instagram embeds are treated as a square the width
									// of the screen, so the scale factor is 1.
									oObjeto.setAltura(pLarguraTela);
									oObjeto.setLargura(pLarguraTela);
									oObjeto.setReducao(1);
									oObjeto.setConteudoUrl(linkCompleto);
									// The Vine id is the last path segment of the expanded link.
									String[] videoUrl = linkCompleto.split("/");
									if ((videoUrl != null) && (videoUrl.length > 0)){
										oObjeto.setVideo(videoUrl[videoUrl.length - 1]);
										if ((oObjeto.getVideo() == null) || (oObjeto.getVideo().length() == 0))
											oObjeto.setVideo(videoUrl[videoUrl.length - 2]);
									}
									
								}else if (linkCompleto.indexOf("instagram.com") > -1){									
									
									oObjeto.setTipoConteudo(TipoConteudoTwitter.InstagramFoto);
									oObjeto.setAltura(pLarguraTela);
									oObjeto.setLargura(pLarguraTela);
									oObjeto.setReducao(1);
									oObjeto.setConteudoUrl(linkCompleto);
									// At this point Imagem is the post shortcode taken from the
									// link path, and it is the key passed to the proxy lookup.
									String[] imagemUrl = linkCompleto.split("/");
									if ((imagemUrl != null) && (imagemUrl.length > 0)){
										if ((imagemUrl != null) && (imagemUrl.length > 0)){
											oObjeto.setImagem(imagemUrl[imagemUrl.length - 1]);
											if ((oObjeto.getImagem() == null) || (oObjeto.getImagem().length() == 0))
												oObjeto.setImagem(imagemUrl[imagemUrl.length - 2]);
										}
									}
									
									// If the lookup returns no post or an empty Id, the type stays
									// InstagramFoto and Imagem keeps the shortcode.
									InstagramPublicacao postInstagram = proxyInstagram.ObterPostShortCode(oObjeto.getImagem());
									if ((postInstagram != null) && (postInstagram.getId() != null) && (postInstagram.getId().length() > 0)){
										
										oObjeto.setImagem(postInstagram.getImagemGrande());
										
										if ((postInstagram.getVideo() != null) && (postInstagram.getVideo().length() > 0)){
											// Instagram vídeo
											oObjeto.setTipoConteudo(TipoConteudoTwitter.InstagramVideo);
											oObjeto.setVideo(postInstagram.getVideo());
										}
										
									}									
									
								}else if ((linkCompleto.indexOf("youtube.com") > -1) || (linkCompleto.indexOf("youtu.be") > -1)){
									// Youtube
									oObjeto.setTipoConteudo(TipoConteudoTwitter.Youtube);
									oObjeto.setConteudoUrl(linkCompleto);
									
									if (linkCompleto.indexOf("youtube.com") > -1){
										
										// For a link ending in "watch?v=abc&t=5", the split gives
										// "v=abc&t=5", then the pairs "v=abc" and "t=5", so the id
										// is "abc"; the first parameter named v, in any case,
										// wins.
										String[] videoUrl = linkCompleto.split("\\?");
										if ((videoUrl != null) && (videoUrl.length > 1)){
											String[] queryStrings = videoUrl[1].split("&");
											if ((queryStrings != null) && (queryStrings.length > 0)){
												for(int k = 0; k < queryStrings.length; k++){
													String queryString = queryStrings[k];
													String[] queryStringNomeValor = queryString.split("=");
													if ((queryStringNomeValor != null) && (queryStringNomeValor.length > 0)){
														String nome = queryStringNomeValor[0];
														if (nome.equalsIgnoreCase("v")){
															
															oObjeto.setVideo(queryStringNomeValor[1]); // ID video
															oObjeto.setImagem("http://img.youtube.com/vi/" + oObjeto.getVideo() + "/0.jpg");
															break;
														}
													}
												}
											}
										}
									}else{
										// For a short link ending in "/abc?t=5", the last segment
										// "abc?t=5" is cut at the question mark, leaving "abc".
										String[] videoUrl = linkCompleto.split("/");
										if ((videoUrl != null) && (videoUrl.length > 0)){
											String[] idVideo = videoUrl[videoUrl.length - 1].split("\\?");
											if ((idVideo != null) && (idVideo.length > 0)){
												oObjeto.setVideo(idVideo[0]);
												oObjeto.setImagem("http://img.youtube.com/vi/" + oObjeto.getVideo() + "/0.jpg");
											}
										}
									}
										
								}
							}
						}
					}
				}
				
				// The styled text is stored even when no entities exist, so every real item has a
				// Mensagem.
				oObjeto.setMensagem(textoAlterado);
				
				oRetorno.add(oObjeto);				
			}
			
			// There is always at least one real item here, because the non-empty list check and
			// the paging rule leave at least one tweet in the loop; it is captured before padding
			// changes the count.
			TwitterPublicacao ultimoTweetOriginal = oRetorno.getItem(oRetorno.getCount() - 1);
			
			// Pads with blank items up to 21, and with at least one, so the last item is blank.
			do
				oRetorno.add(new TwitterPublicacao());
			while(oRetorno.getCount() < quantidadeItens);
			
			// The last item carries the paging cursor: IdPaginacao holds the last real tweet's id
			// and Id is set to "".
			TwitterPublicacao ultimoTweetPreenchido = oRetorno.getItem(oRetorno.getCount() - 1);
			ultimoTweetPreenchido.setIdPaginacao(ultimoTweetOriginal.getId());
			ultimoTweetPreenchido.setId("");
		}
		
		return oRetorno;
	}
}
