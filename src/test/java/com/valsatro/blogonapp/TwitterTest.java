/*
 * Exercises the Twitter module end to end against the test HTTP server. Each test opens the main
 * screen on that module and signs in with the login button when there is no session. It then
 * builds timeline cells straight from the adapter and clicks their controls. Every effect is
 * checked twice: in the UI, and by reading a timeline back over HTTP. User 2001 is the account
 * shown in the list, and 3001 is the account the session posts as. Results arrive later, so the
 * tests poll instead of sleeping. Tests that change the session or stop the server restore them in
 * finally blocks.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;
import com.valsatro.blogonapp.entity.BlogPublicacao;
import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.TipoConteudoTwitter;
import com.valsatro.blogonapp.entity.TwitterPublicacao;
import com.valsatro.blogonapp.entity.TwitterPublicacaoAdapter;
import com.valsatro.blogonapp.entity.YoutubePublicacao;
import com.valsatro.blogonapp.social.Twitt_Sharing;
import com.valsatro.blogonapp.util.ClickableSpanSemUnderline;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ExecutorTestes;
import servidor.ServidorStub;

/**
 * The Twitter module from the main screen, against the stub server: sign-in, timeline and its
 * paging, like and retweet, reply, follow, share from the Blog and YouTube cells. What reached
 * the server is read back through the API's own timeline.
 */
@RunWith(ExecutorTestes.class)
public class TwitterTest {

	/**
	 * API base as the test server serves it; only linhaDoTempo uses it.
	 */
	private static final String C_Api = "http://api.twitter.example/1.1/";

	@Test
	public void entrarPeloBotaoAbreASessaoECarregaALinhaDoTempo() throws Exception {
		// Clears any session left by an earlier test, so the login view is what shows first.
		Twitter.getSessionManager().setActiveSession(null);
		PrincipalActivity oTela = Apoio.abrirModulo(EnumModulo.Twitter);
		ListView oLista = (ListView) oTela.findViewById(R.id.twitter_lstitens);

		assertEquals(View.VISIBLE, oTela.findViewById(R.id.twitter_viewLogin).getVisibility());
		assertEquals(View.INVISIBLE, oLista.getVisibility());
		// atualizar antes de entrar deixa a tela de login
		oTela.atualizarLista(null);
		assertEquals(View.VISIBLE, oTela.findViewById(R.id.twitter_viewLogin).getVisibility());

		oTela.findViewById(R.id.twitter_btnLogin).performClick();
		// The list turning VISIBLE marks the end of sign-in and the first load.
		Apoio.esperar("linha do tempo", () -> oLista.getVisibility() == View.VISIBLE);

		assertNotEquals(null, Twitter.getSessionManager().getActiveSession());
		assertEquals(View.INVISIBLE, oTela.findViewById(R.id.twitter_viewLogin).getVisibility());
		// Cell 0 is the follow cell, so the API's first tweet sits at cell 1.
		assertTrue(Apoio.textos(celula(oLista, 1)).contains(tweet(linhaDoTempo("2001"), 0).getString("text")));
	}

	@Test
	public void linhaDoTempoMostraOsTweetsEAnexaAsProximasPaginas() throws Exception {
		ListView oLista = abrirTwitter();
		JSONArray oTweets = linhaDoTempo("2001");

		// a célula de seguir vem primeiro
		assertTrue(Apoio.textos(celula(oLista, 0)).containsAll(Arrays.asList("@tazercraft", "Seguir")));

		// tweet próprio: publicador, data, texto com a hashtag e o link
		View oCelula = celula(oLista, 1);
		String texto = oTweets.getJSONObject(0).getString("text");
		// The first four texts of an own tweet are name, handle, the date as 02.03.2015, and the
		// full text.
		assertEquals(Arrays.asList("TazerCraft", "@tazercraft", "02.03.2015", texto), Apoio.textos(oCelula).subList(0, 4));
		Spanned oTexto = (Spanned) ((TextView) oCelula.findViewById(R.id.twittercelulapublicacao_lbldescricao)).getText();
		// The first clickable span must be the link. It must run from the start of the video URL
		// to the end of the text, because that URL ends the tweet.
		ClickableSpanSemUnderline oLink = oTexto.getSpans(0, texto.length(), ClickableSpanSemUnderline.class)[0];
		assertEquals(texto.indexOf("https://www.youtube.com/watch?v=tz0001casa"), oTexto.getSpanStart(oLink));
		assertEquals(texto.length(), oTexto.getSpanEnd(oLink));
		// The highlight must cover exactly the hashtag word, from # up to the space before ficou,
		// in the main color.
		assertTrue(temDestaque(oTexto, texto.indexOf("#redstone"), texto.indexOf(" ficou")));
		// A tweet linking a video gets the play icon.
		assertEquals(View.VISIBLE, oCelula.findViewById(R.id.twittercelulapublicacao_imgplay).getVisibility());

		// a menção do segundo tweet é destacada
		View oSegunda = celula(oLista, 2);
		String texto2 = oTweets.getJSONObject(1).getString("text");
		// Same rule for a mention: the highlight runs from @ up to the space before the hashtag.
		assertTrue(temDestaque((Spanned) ((TextView) oSegunda.findViewById(R.id.twittercelulapublicacao_lbldescricao)).getText(), texto2.indexOf("@pixelgamer"), texto2.indexOf(" #minecraft")));

		// retweet: quem retweetou e o publicador do original
		assertEquals(Arrays.asList("@tazercraft", "Minecraft Brasil", "@minecraftbrasil"), Apoio.textos(celula(oLista, 3)).subList(0, 3));

		// ir até o fim anexa as páginas seguintes, sem perder nem repetir tweets, e para no último
		TwitterPublicacaoAdapter oAdapter = (TwitterPublicacaoAdapter) oLista.getAdapter();
		// Building the last cell asks for the next page. Each pass waits for the count to grow,
		// and two passes reach the end of this timeline.
		for (int pagina = 0; pagina < 2; pagina++) {
			int quantidade = oAdapter.getCount();
			celula(oLista, quantidade - 1);
			Apoio.esperar("página", () -> oAdapter.getCount() > quantidade);
		}
		// Once the last page is in, the final cell must no longer be a RelativeLayout, which is
		// the sign that no loading cell is left.
		assertFalse(celula(oLista, oAdapter.getCount() - 1) instanceof android.widget.RelativeLayout);
		List<String> ids = new ArrayList<String>();
		// Items without an id, such as the follow cell, are skipped. The rest must equal the API
		// ids in the same order, so pages neither dropped nor repeated a tweet.
		for (int i = 0; i < oAdapter.getCount(); i++) {
			if (oAdapter.getItem(i).getId() != null && !oAdapter.getItem(i).getId().isEmpty())
				ids.add(oAdapter.getItem(i).getId());
		}
		List<String> esperados = new ArrayList<String>();
		// count=200 is taken as the whole timeline for 2001.
		for (int i = 0; i < oTweets.length(); i++)
			esperados.add(oTweets.getJSONObject(i).getString("id_str"));
		assertEquals(esperados, ids);
	}

	@Test
	public void curtirERetweetarChegamAoServidorEDesfazerApagaORetweetGravado() throws Exception {
		ListView oLista = abrirTwitter();
		View oCelula = celula(oLista, 2);
		String id = tweet(linhaDoTempo("2001"), 1).getString("id_str");
		// Reads the starting state, so the test holds whether the tweet starts liked or not; each
		// click must flip it on the server.
		boolean curtiu = tweet(linhaDoTempo("2001"), 1).getBoolean("favorited");

		oCelula.findViewById(R.id.twittercelulapublicacao_viewacoescurtir).performClick();
		// optBoolean gives false when the key is absent, so a tweet with no favorited field counts
		// as not liked.
		Apoio.esperar("curtir", () -> tweet(linhaDoTempo("2001"), 1).optBoolean("favorited") != curtiu);
		oCelula.findViewById(R.id.twittercelulapublicacao_viewacoescurtir).performClick();
		Apoio.esperar("desfazer curtir", () -> tweet(linhaDoTempo("2001"), 1).optBoolean("favorited") == curtiu);

		// Retweets land in the session account's timeline, so its length is compared before and
		// after.
		int retweetsAntes = linhaDoTempo("3001").length();
		oCelula.findViewById(R.id.twittercelulapublicacao_viewacoesretweet).performClick();
		Apoio.esperar("retweet", () -> linhaDoTempo("3001").length() == retweetsAntes + 1);
		String idRetweet = tweet(linhaDoTempo("3001"), 0).getString("id_str");
		// The timeline is newest first, so entry 0 is the new retweet, and its retweeted_status
		// must be the clicked tweet.
		assertEquals(id, tweet(linhaDoTempo("3001"), 0).getJSONObject("retweeted_status").getString("id_str"));
		assertTrue(tweet(linhaDoTempo("2001"), 1).getBoolean("retweeted"));
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oLista.getContext());
		// The app stores the pair as original id, a bar, then retweet id; that record is what lets
		// the second click delete the right retweet.
		Apoio.esperar("retweet gravado", () -> oInfo.obterTwitter_Retweets().contains(id + "|" + idRetweet));

		oCelula.findViewById(R.id.twittercelulapublicacao_viewacoesretweet).performClick();
		// The second click deletes the retweet: the session timeline drops back to its earlier
		// length and the original is no longer marked retweeted.
		Apoio.esperar("desfazer retweet", () -> linhaDoTempo("3001").length() == retweetsAntes);
		assertEquals(id, tweet(linhaDoTempo("2001"), 1).getString("id_str"));
		assertFalse(tweet(linhaDoTempo("2001"), 1).getBoolean("retweeted"));
	}

	@Test
	public void responderAbreACaixaComAsMencoesLimitaORecusaVazioEEnvia() throws Exception {
		ListView oLista = abrirTwitter();
		PrincipalActivity oTela = (PrincipalActivity) oLista.getContext();
		// The API's tweet at position 2 is cell 3, because the follow cell comes first.
		String id = tweet(linhaDoTempo("2001"), 2).getString("id_str");

		// o terceiro tweet é um retweet: a resposta menciona o publicador e quem retweetou
		celula(oLista, 3).findViewById(R.id.twittercelulapublicacao_viewacoesresponder).performClick();
		EditText txtResponder = (EditText) oTela.findViewById(R.id.twitter_txtResponder);
		assertEquals(View.VISIBLE, oTela.findViewById(R.id.twitter_viewResponderPopUp).getVisibility());
		// The reply box is prefilled with the original author's handle, then the retweeter's.
		assertEquals("@minecraftbrasil @tazercraft", txtResponder.getText().toString());

		// A 200-character run of a; the field keeps only 140 of them.
		txtResponder.setText(new String(new char[200]).replace('\0', 'a'));
		assertEquals(140, txtResponder.getText().length());

		int antes = linhaDoTempo("3001").length();
		txtResponder.setText("");
		// An empty reply only shows the required-field toast and keeps the popup open.
		oTela.findViewById(R.id.twitter_btnResponderEnviar).performClick();
		assertEquals(oTela.getString(R.string.CampoObrigatorio_Resposta), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, oTela.findViewById(R.id.twitter_viewResponderPopUp).getVisibility());

		txtResponder.setText("@minecraftbrasil @tazercraft boa notícia!");
		oTela.findViewById(R.id.twitter_btnResponderEnviar).performClick();
		// The sent toast and the hidden popup come at once; the tweet reaches the server later,
		// hence the wait.
		assertEquals(oTela.getString(R.string.Resposta_Enviado), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, oTela.findViewById(R.id.twitter_viewResponderPopUp).getVisibility());
		Apoio.esperar("resposta", () -> linhaDoTempo("3001").length() == antes + 1);
		JSONObject oResposta = tweet(linhaDoTempo("3001"), 0);
		assertEquals("@minecraftbrasil @tazercraft boa notícia!", oResposta.getString("text"));
		// The reply must be threaded to the tweet it answers, by id string.
		assertEquals(id, oResposta.getString("in_reply_to_status_id_str"));
	}

	@Test
	public void seguirPelaCelulaSegueNoServidorEMarcaSeguindo() throws Exception {
		ListView oLista = abrirTwitter();
		// Read before the click: followers_count must rise by 1 only when the account was not
		// already followed.
		int seguidores = tweet(linhaDoTempo("2001"), 0).getJSONObject("user").getInt("followers_count");
		boolean seguia = tweet(linhaDoTempo("2001"), 0).getJSONObject("user").getBoolean("following");

		TextView btnSeguir = (TextView) celula(oLista, 0).findViewById(R.id.celulaacaoprincipal_btnacao);
		btnSeguir.performClick();

		// The label changes at once, before the server confirms.
		assertEquals("Seguindo", btnSeguir.getText().toString());
		Apoio.esperar("seguir", () -> tweet(linhaDoTempo("2001"), 0).optJSONObject("user").optBoolean("following"));
		assertEquals(seguidores + (seguia ? 0 : 1), tweet(linhaDoTempo("2001"), 0).getJSONObject("user").getInt("followers_count"));

		// feito: ao recarregar, a célula de seguir não volta
		((PrincipalActivity) oLista.getContext()).atualizarLista(null);
		Apoio.esperar("recarga", () -> oLista.getVisibility() == View.VISIBLE);
		// After the reload, item 0 has an id, so it is a tweet and not the follow cell.
		assertNotEquals(null, ((TwitterPublicacaoAdapter) oLista.getAdapter()).getItem(0).getId());
	}

	@Test
	public void compartilharDasCelulasDoBlogEDoYoutubePublicaOLink() throws Exception {
		abrirTwitter();
		// Both shares post as the session account, so its timeline must grow by one per share.
		int antes = linhaDoTempo("3001").length();

		// Blog: o botão do Twitter da célula, e a confirmação
		ListView lstBlog = listaDoModulo(EnumModulo.Blog, R.id.blog_lstitens);
		// The expected tweet text is the blog base URL plus the first post's relative URL.
		String linkPost = lstBlog.getContext().getString(R.string.blog_url_principal) + ((BlogPublicacao) lstBlog.getAdapter().getItem(0)).getTitulo().getUrl();
		celula(lstBlog, 0).findViewById(R.id.blogcelulapublicacao_viewacoestwitter).performClick();
		// The share asks for confirmation, and the positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.esperar("tweet do blog", () -> linhaDoTempo("3001").length() == antes + 1);
		assertEquals(linkPost, tweet(linhaDoTempo("3001"), 0).getString("text"));

		// YouTube: compartilhar, Twitter, e a confirmação
		ListView lstYoutube = listaDoModulo(EnumModulo.Youtube, R.id.youtube_lstitens);
		// Expected text: the video base URL plus the id of the item at position 1.
		String linkVideo = lstYoutube.getContext().getString(R.string.youtube_url_video) + ((YoutubePublicacao) lstYoutube.getAdapter().getItem(1)).getId();
		celula(lstYoutube, 1).findViewById(R.id.youtubecelulapublicacao_viewacoescompartilhar).performClick();
		// Item 1 of the share choices is Twitter, and its confirmation dialog follows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.esperar("tweet do vídeo", () -> linhaDoTempo("3001").length() == antes + 2);
		assertEquals(linkVideo, tweet(linhaDoTempo("3001"), 0).getString("text"));
		// The success toast may appear after the tweet lands, so it is polled as well.
		Apoio.esperar("aviso", () -> "Compartilhado no Twitter.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void conteudoIncorporadoSegueOLinkEAFotoDoTweetVence() {
		ListView oLista = abrirTwitter();
		TwitterPublicacaoAdapter oAdapter = (TwitterPublicacaoAdapter) oLista.getAdapter();

		// foto do próprio tweet
		TwitterPublicacao oFoto = oAdapter.getItem(4);
		assertEquals(TipoConteudoTwitter.Imagem, oFoto.getTipoConteudo());
		assertEquals("http://pbs.twimg.example/media/1024x768/2e86c1.jpg", oFoto.getImagem());
		assertEquals(View.GONE, celula(oLista, 4).findViewById(R.id.twittercelulapublicacao_imgplay).getVisibility());
		// link do Instagram: a foto do post, lida do Instagram pelo código
		assertEquals(TipoConteudoTwitter.InstagramFoto, oAdapter.getItem(5).getTipoConteudo());
		// The app fetches this image URL from Instagram, so only the http prefix is fixed.
		assertTrue(oAdapter.getItem(5).getImagem().startsWith("http"));
		// link do Vine: o vídeo, com o ícone de tocar
		assertEquals(TipoConteudoTwitter.Vine, oAdapter.getItem(6).getTipoConteudo());
		assertEquals("tzVine01", oAdapter.getItem(6).getVideo());
		assertEquals(View.VISIBLE, celula(oLista, 6).findViewById(R.id.twittercelulapublicacao_imgplay).getVisibility());
		// foto e link do YouTube no mesmo tweet: fica a foto
		TwitterPublicacao oFotoELink = oAdapter.getItem(10);
		assertEquals(TipoConteudoTwitter.Imagem, oFotoELink.getTipoConteudo());
		assertEquals("http://pbs.twimg.example/media/1280x720/f39c12.jpg", oFotoELink.getImagem());
	}

	@Test
	public void compartilharSemSessaoValidaAvisaENaoPublica() throws Exception {
		PrincipalActivity oTela = (PrincipalActivity) abrirTwitter().getContext();
		int antes = linhaDoTempo("3001").length();
		String link = oTela.getString(R.string.youtube_url_video) + "tz0001casa";

		// sem sessão: pede para entrar
		Twitter.getSessionManager().setActiveSession(null);
		// With no session the share only shows the sign-in prompt, so the check can run without a
		// wait.
		new Twitt_Sharing(oTela, "", "").shareToTwitter(link, null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Entre no Twitter primeiro"));

		// token que o login não emitiu: o servidor recusa e o app avisa
		Twitter.getSessionManager().setActiveSession(new TwitterSession("token-vencido", 3001, "usuario_app"));
		new Twitt_Sharing(oTela, "", "").shareToTwitter(link, null);
		Apoio.esperar("recusa", () -> "Não foi possível compartilhar no Twitter.".equals(ShadowToast.getTextOfLatestToast()));
		// Reset here so later tests sign in again through the button.
		Twitter.getSessionManager().setActiveSession(null);

		// Neither attempt changed the session account's timeline.
		assertEquals(antes, linhaDoTempo("3001").length());
	}

	// Error paths: a timeline the server refuses ends the loading with a message; a page that
	// fails (the server out of reach) leaves the next try free to load it
	@Test
	public void linhaDoTempoRecusadaAvisaEPaginaQueFalhouPodeSerRepetida() throws Exception {
		// The refused token makes the first load fail; finally clears it even when the wait times
		// out, so the second part signs in normally.
		Twitter.getSessionManager().setActiveSession(new TwitterSession("token-vencido", 3001, "usuario_app"));
		try {
			PrincipalActivity oTela = Apoio.abrirModulo(EnumModulo.Twitter);
			Apoio.esperar("aviso", () -> oTela.getString(R.string.Msg_Erro).equals(ShadowToast.getTextOfLatestToast()));
			// The loading indicator must be hidden once the error is shown.
			assertEquals(View.INVISIBLE, oTela.findViewById(R.id.twitter_loadingitens).getVisibility());
		} finally {
			Twitter.getSessionManager().setActiveSession(null);
		}

		ListView oLista = abrirTwitter();
		TwitterPublicacaoAdapter oAdapter = (TwitterPublicacaoAdapter) oLista.getAdapter();
		int quantidade = oAdapter.getCount();
		// Stops the server so the next-page fetch fails; finally restarts it whatever happens.
		ServidorStub.parar();
		try {
			celula(oLista, quantidade - 1);
			// No event marks a failed page, so the wait only lets one second pass.
			long limite = System.currentTimeMillis() + 1000;
			Apoio.esperar("falha da página", () -> System.currentTimeMillis() > limite);
		} finally {
			ServidorStub.iniciar();
		}
		// The failed page added nothing, and building the last cell again must load it, so the
		// failure left nothing blocking the next request.
		assertEquals(quantidade, oAdapter.getCount());
		celula(oLista, quantidade - 1);
		Apoio.esperar("página", () -> oAdapter.getCount() > quantidade);
	}

	/** Opens the Twitter screen, signs in with the login button when there is no session, and waits for the list. */
	private static ListView abrirTwitter() {
		PrincipalActivity oTela = Apoio.abrirModulo(EnumModulo.Twitter);
		// Clicks login only when needed; with an existing session the list loads by itself.
		if (Twitter.getSessionManager().getActiveSession() == null)
			oTela.findViewById(R.id.twitter_btnLogin).performClick();
		ListView oLista = (ListView) oTela.findViewById(R.id.twitter_lstitens);
		Apoio.esperar("linha do tempo", () -> oLista.getVisibility() == View.VISIBLE);
		return oLista;
	}

	/** Opens the module on the main screen and waits for its list. */
	private static ListView listaDoModulo(EnumModulo pModulo, int pIdLista) {
		PrincipalActivity oTela = Apoio.abrirModulo(pModulo);
		Apoio.esperar("lista de " + pModulo, () -> {
			// The fragment view may not exist yet. The list is returned only when it is visible
			// and has an adapter.
			View oLista = oTela.obterFragmentAtual().getView() == null ? null : oTela.obterFragmentAtual().getView().findViewById(pIdLista);
			return oLista != null && oLista.getVisibility() == View.VISIBLE && ((ListView) oLista).getAdapter() != null;
		});
		return (ListView) oTela.obterFragmentAtual().getView().findViewById(pIdLista);
	}

	private static View celula(ListView pLista, int pPosicao) {
		// Builds a new view for the position with no recycled view; building the last position is
		// also what asks for the next page.
		return pLista.getAdapter().getView(pPosicao, null, pLista);
	}

	private static boolean temDestaque(Spanned pTexto, int pInicio, int pFim) {
		// Main highlight color; a span counts only in this color and over exactly the given range.
		int corPrincipal = Color.parseColor("#C0392B");
		for (ForegroundColorSpan oCor : pTexto.getSpans(pInicio, pFim, ForegroundColorSpan.class)) {
			// Exact bounds, so a span that is wider or narrower than the range does not match.
			if (oCor.getForegroundColor() == corPrincipal && pTexto.getSpanStart(oCor) == pInicio && pTexto.getSpanEnd(oCor) == pFim)
				return true;
		}
		return false;
	}

	/** The user's timeline (newest first, replies left out) as the API gives it, read over HTTP. */
	private static JSONArray linhaDoTempo(String pIdUsuario) {
		try {
			// exclude_replies is true only for 2001; for other users replies are kept, which is
			// why replies the session sends show up in the 3001 timeline.
			HttpURLConnection oConexao = (HttpURLConnection) new URL(C_Api + "statuses/user_timeline.json?count=200&exclude_replies=" + pIdUsuario.equals("2001") + "&user_id=" + pIdUsuario).openConnection();
			// Reads use a fixed bearer token, not the app session, so they work whatever session a
			// test has set.
			oConexao.setRequestProperty("Authorization", "Bearer token-twitter-teste");
			try (InputStream oEntrada = oConexao.getInputStream()) {
				return new JSONArray(new String(oEntrada.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			// Wraps checked exceptions so the wait lambdas can call this helper.
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject tweet(JSONArray pTweets, int pPosicao) {
		// Returns null for a position that is missing or not an object, instead of throwing.
		return pTweets.optJSONObject(pPosicao);
	}
}
