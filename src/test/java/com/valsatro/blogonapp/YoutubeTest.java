package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;
import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.YoutubePublicacao;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
import servidor.ServicoFacebook;

/** The YouTube module against the stub server: channel list, playlists and search, favourites, sign-in, like, subscribe, comments, detail, share. */
@RunWith(ExecutorTestes.class)
public class YoutubeTest {

	/** Waits until the module's list is on screen, and gives it. */
	private static ListView esperarLista(final Activity pTela) {
		Apoio.esperar("lista do YouTube", () -> {
			View oLista = pTela.findViewById(R.id.youtube_lstitens);
			return oLista != null && oLista.getVisibility() == View.VISIBLE && ((ListView) oLista).getAdapter() != null;
		});
		return (ListView) pTela.findViewById(R.id.youtube_lstitens);
	}

	/** The row at pPosicao, as the list asks the adapter for it. */
	private static View celula(ListView pLista, int pPosicao) {
		return pLista.getAdapter().getView(pPosicao, null, pLista);
	}

	/** The titles of the videos in the list, in order. */
	private static List<String> titulos(ListView pLista) {
		List<String> lista = new ArrayList<String>();
		for (int i = 0; i < pLista.getAdapter().getCount(); i++) {
			YoutubePublicacao oVideo = (YoutubePublicacao) pLista.getAdapter().getItem(i);
			if (oVideo.getTitulo() != null)
				lista.add(oVideo.getTitulo());
		}
		return lista;
	}

	/** Opens the playlists screen from the action bar and waits for its entries. */
	private static MenuActivity abrirListas(PrincipalActivity pPrincipal) {
		shadowOf(pPrincipal).clickMenuItem(R.id.menu_principal_listas);
		final MenuActivity oMenu = Robolectric.buildActivity(MenuActivity.class, shadowOf(pPrincipal).peekNextStartedActivityForResult().intent).setup().get();
		Apoio.esperar("playlists", () -> oMenu.findViewById(R.id.menu_lstitens).getVisibility() == View.VISIBLE);
		return oMenu;
	}

	/** Hands what the playlists screen answered back to the main screen, and waits for its list. */
	private static ListView voltar(PrincipalActivity pPrincipal, MenuActivity pMenu) {
		assertTrue(pMenu.isFinishing());
		ShadowActivity.IntentForResult oAberta = shadowOf(pPrincipal).getNextStartedActivityForResult();
		shadowOf(pPrincipal).receiveResult(oAberta.intent, shadowOf(pMenu).getResultCode(), shadowOf(pMenu).getResultIntent());
		return esperarLista(pPrincipal);
	}

	/**
	 * Signs in on YoutubeLoginActivity as its page ends: the WebView does not load pages here, so
	 * the page it was given is fetched and its redirect (with the code) handed to the screen's
	 * WebViewClient, which trades the code for the tokens.
	 */
	private static void entrar(Intent pIntent) throws Exception {
		assertEquals(YoutubeLoginActivity.class.getName(), pIntent.getComponent().getClassName());
		YoutubeLoginActivity oLogin = Robolectric.buildActivity(YoutubeLoginActivity.class, pIntent).setup().get();
		WebView oWeb = (WebView) oLogin.findViewById(R.id.youtubelogin_webview);
		HttpURLConnection oConexao = (HttpURLConnection) new URL(shadowOf(oWeb).getLastLoadedUrl()).openConnection();
		oConexao.setInstanceFollowRedirects(false);
		assertEquals(302, oConexao.getResponseCode());
		assertTrue(shadowOf(oWeb).getWebViewClient().shouldOverrideUrlLoading(oWeb, oConexao.getHeaderField("Location")));
		// The screen closes once the token thread has stored the tokens
		Apoio.esperar("entrada concluída", oLogin::isFinishing);
		assertTrue(new InfosAplicativoLocal(oLogin).obterYoutube_TokenUsuario().startsWith("ya29."));
	}

	/** A GET on the YouTube stub (pCaminho under youtube_api_url, or a whole address). */
	private static JSONObject ler(String pCaminho) {
		String endereco = pCaminho.startsWith("http") ? pCaminho : RuntimeEnvironment.getApplication().getString(R.string.youtube_api_url) + "/" + pCaminho;
		try (InputStream oEntrada = new URL(endereco).openStream()) {
			return new JSONObject(new String(oEntrada.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(endereco, e);
		}
	}

	/** How many items the stub's list under pCaminho has. */
	private static int itens(String pCaminho) {
		return ler(pCaminho).optJSONArray("items").length();
	}

	private static JSONObject comentariosNoServidor(String pIdVideo) {
		return ler(RuntimeEnvironment.getApplication().getString(R.string.youtube_gdata_api_url) + "/" + pIdVideo + "/comments?alt=json&max-results=1").optJSONObject("feed");
	}

	@Test
	public void canalMostraOsEnviosComACelulaDeInscricaoEPagina() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		final ListView oLista = esperarLista(oPrincipal);

		// The subscribe cell, five uploads, the paging marker
		assertEquals(7, oLista.getAdapter().getCount());
		List<String> canal = Apoio.textos(celula(oLista, 0));
		assertEquals("TazerCraft", canal.get(0));
		assertTrue(canal.get(1), canal.get(1).matches("\\d+ inscritos"));
		assertEquals("Inscrever-se", canal.get(2));
		assertTrue(Apoio.textos(celula(oLista, 2)).containsAll(Arrays.asList("Redstone #10 - Porta secreta 3x3", "12:05",
				"35102 visualizações", "23.06.2015", "2411", "3")));

		// The last row asks for the next page
		celula(oLista, 6);
		Apoio.esperar("segunda página", () -> oLista.getAdapter().getCount() == 13);
		assertEquals("Survival #23 - Explorando o Nether", ((YoutubePublicacao) oLista.getAdapter().getItem(7)).getTitulo());
	}

	@Test
	public void listasMostramAsPlaylistsComItensAEscolhidaEABusca() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		esperarLista(oPrincipal);

		MenuActivity oMenu = abrirListas(oPrincipal);
		ListView oListas = (ListView) oMenu.findViewById(R.id.menu_lstitens);
		List<String> nomes = new ArrayList<String>();
		for (int i = 0; i < oListas.getAdapter().getCount(); i++)
			nomes.addAll(Apoio.textos(celula(oListas, i)));
		assertEquals("[Uploads, Meus favoritos, Survival, Redstone]", nomes.toString());
		celula(oListas, 3).findViewById(R.id.celulamenudetalhe_lbldescricao).performClick();
		ListView oLista = voltar(oPrincipal, oMenu);
		assertEquals("[Redstone #10 - Porta secreta 3x3, Redstone #9 - Elevador de água, Redstone #8 - Relógio de redstone, Redstone #7 - Contador binário]",
				titulos(oLista).toString());

		oMenu = abrirListas(oPrincipal);
		((EditText) oMenu.findViewById(R.id.menu_txtbuscar)).setText("redstone porta");
		oMenu.findViewById(R.id.menu_btnbuscar).performClick();
		oLista = voltar(oPrincipal, oMenu);
		assertEquals("[Redstone #10 - Porta secreta 3x3, Redstone #5 - Portas de pistão simples]", titulos(oLista).toString());
	}

	// A search with reserved characters reaches the server whole; a video of whole minutes shows them
	@Test
	public void buscaComCaracteresReservadosEDuracaoDeMinutosExatos() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		esperarLista(oPrincipal);
		MenuActivity oMenu = abrirListas(oPrincipal);
		((EditText) oMenu.findViewById(R.id.menu_txtbuscar)).setText("porta #5");
		oMenu.findViewById(R.id.menu_btnbuscar).performClick();
		ListView oLista = voltar(oPrincipal, oMenu);
		assertEquals("[Redstone #5 - Portas de pistão simples]", titulos(oLista).toString());
		for (int i = 0; i < oLista.getAdapter().getCount(); i++)
			if (((YoutubePublicacao) oLista.getAdapter().getItem(i)).getTitulo() != null)
				assertTrue(Apoio.textos(celula(oLista, i)).contains("08:00"));
	}

	@Test
	public void buscaVaziaERecusadaComSuaMensagem() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		esperarLista(oPrincipal);
		MenuActivity oMenu = abrirListas(oPrincipal);

		oMenu.findViewById(R.id.menu_btnbuscar).performClick();
		assertEquals("Informe o que deseja buscar.", ShadowToast.getTextOfLatestToast());
		assertFalse(oMenu.isFinishing());
	}

	@Test
	public void favoritoApareceEmMeusFavoritosAteSerDesfeito() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		celula(esperarLista(oPrincipal), 2).findViewById(R.id.youtubecelulapublicacao_viewacoesfavoritos).performClick();

		MenuActivity oMenu = abrirListas(oPrincipal);
		celula((ListView) oMenu.findViewById(R.id.menu_lstitens), 1).findViewById(R.id.celulamenudetalhe_lbldescricao).performClick();
		final ListView oLista = voltar(oPrincipal, oMenu);
		assertEquals("[Redstone #10 - Porta secreta 3x3]", titulos(oLista).toString());

		celula(oLista, 1).findViewById(R.id.youtubecelulapublicacao_viewacoesfavoritos).performClick();
		shadowOf(oPrincipal).clickMenuItem(R.id.menu_principal_atualizar);
		assertEquals("[]", titulos(esperarLista(oPrincipal)).toString());
	}

	@Test
	public void curtirPedeEntradaDepoisCurteDescurteEInscreve() throws Exception {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		celula(esperarLista(oPrincipal), 1).findViewById(R.id.youtubecelulapublicacao_viewacoescurtir).performClick();

		ShadowActivity.IntentForResult oLogin = shadowOf(oPrincipal).getNextStartedActivityForResult();
		assertEquals(309, oLogin.requestCode);
		entrar(oLogin.intent);
		shadowOf(oPrincipal).receiveResult(oLogin.intent, Activity.RESULT_CANCELED, null);
		final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oPrincipal);
		Apoio.esperar("playlist de curtidas", () -> !oInfo.obterYoutube_PlaylistLikes().isEmpty());
		final String curtidas = oInfo.obterYoutube_PlaylistLikes();
		ListView oLista = esperarLista(oPrincipal);

		View oCurtir = celula(oLista, 1).findViewById(R.id.youtubecelulapublicacao_viewacoescurtir);
		oCurtir.performClick();
		Apoio.esperar("curtida no servidor", () -> itens("playlistItems?part=id&key=stub-youtube-api-key&playlistId=" + curtidas + "&videoId=vtzSurv25") == 1);
		oCurtir.performClick();
		Apoio.esperar("curtida desfeita no servidor", () -> itens("playlistItems?part=id&key=stub-youtube-api-key&playlistId=" + curtidas + "&videoId=vtzSurv25") == 0);

		Button btnInscrever = (Button) celula(oLista, 0).findViewById(R.id.celulaacaoprincipal_btnacao);
		btnInscrever.performClick();
		assertEquals("Inscrito", btnInscrever.getText().toString());
		Apoio.esperar("inscrição no servidor", () -> itens("subscriptions?part=id&mine=true&forChannelId=UCcanalTazer&access_token="
				+ oInfo.obterYoutube_TokenUsuario()) == 1);
	}

	@Test
	public void tokenVencidoERenovadoAntesDeInscrever() throws Exception {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		Button btnInscrever = (Button) celula(esperarLista(oPrincipal), 0).findViewById(R.id.celulaacaoprincipal_btnacao);
		btnInscrever.performClick();
		entrar(shadowOf(oPrincipal).getNextStartedActivityForResult().intent);

		final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oPrincipal);
		final String vencido = oInfo.obterYoutube_TokenUsuario();
		oInfo.setarYoutube_ExpiraEm("2000-01-01 00:00:00");
		btnInscrever.performClick();
		Apoio.esperar("token renovado", () -> !oInfo.obterYoutube_TokenUsuario().equals(vencido));
		Apoio.esperar("inscrição com o token novo", () -> itens("subscriptions?part=id&mine=true&forChannelId=UCcanalTazer&access_token="
				+ oInfo.obterYoutube_TokenUsuario()) == 1);
		assertNotEquals("2000-01-01 00:00:00", oInfo.obterYoutube_ExpiraEm());
	}

	// With the token expired each time, the likes playlist, the like and its undoing go with the
	// renewed token
	@Test
	public void tokenVencidoERenovadoAntesDeCurtirEDescurtir() throws Exception {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		celula(esperarLista(oPrincipal), 2).findViewById(R.id.youtubecelulapublicacao_viewacoescurtir).performClick();
		ShadowActivity.IntentForResult oLogin = shadowOf(oPrincipal).getNextStartedActivityForResult();
		entrar(oLogin.intent);
		final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oPrincipal);
		oInfo.setarYoutube_ExpiraEm("2000-01-01 00:00:00");
		shadowOf(oPrincipal).receiveResult(oLogin.intent, Activity.RESULT_CANCELED, null);
		Apoio.esperar("playlist de curtidas", () -> !oInfo.obterYoutube_PlaylistLikes().isEmpty());
		final String curtidas = oInfo.obterYoutube_PlaylistLikes();

		View oCurtir = celula(esperarLista(oPrincipal), 2).findViewById(R.id.youtubecelulapublicacao_viewacoescurtir);
		oInfo.setarYoutube_ExpiraEm("2000-01-01 00:00:00");
		oCurtir.performClick();
		Apoio.esperar("curtida no servidor", () -> itens("playlistItems?part=id&key=stub-youtube-api-key&playlistId=" + curtidas + "&videoId=vtzRed10") == 1);
		oInfo.setarYoutube_ExpiraEm("2000-01-01 00:00:00");
		oCurtir.performClick();
		Apoio.esperar("curtida desfeita no servidor", () -> itens("playlistItems?part=id&key=stub-youtube-api-key&playlistId=" + curtidas + "&videoId=vtzRed10") == 0);
	}

	@Test
	public void comentariosPaginamEOComentarioDoUsuarioChegaAoServidor() throws Exception {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		celula(esperarLista(oPrincipal), 1).findViewById(R.id.youtubecelulapublicacao_viewacoescomentar).performClick();
		final ComentarioActivity oComentarios = Robolectric.buildActivity(ComentarioActivity.class, shadowOf(oPrincipal).getNextStartedActivity()).setup().get();
		final ListView oLista = (ListView) oComentarios.findViewById(R.id.comentario_lstitens);
		Apoio.esperar("comentários", () -> oLista.getVisibility() == View.VISIBLE);

		// Twenty comments and the next-page link
		assertEquals(21, oLista.getAdapter().getCount());
		celula(oLista, 20);
		Apoio.esperar("segunda página", () -> oLista.getAdapter().getCount() > 21);

		int antes = comentariosNoServidor("vtzSurv25").getJSONObject("openSearch$totalResults").getInt("$t");
		((EditText) oComentarios.findViewById(R.id.comentario_txtcomentar)).setText("Que castelo bonito!");
		oComentarios.findViewById(R.id.comentario_lblcomentar).performClick();
		entrar(shadowOf(oComentarios).getNextStartedActivity());
		// The token has expired: the comment goes with the renewed one
		new InfosAplicativoLocal(oComentarios).setarYoutube_ExpiraEm("2000-01-01 00:00:00");
		oComentarios.findViewById(R.id.comentario_lblcomentar).performClick();
		Apoio.esperar("comentário enviado", () -> "Comentário enviado.".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject oFeed = comentariosNoServidor("vtzSurv25");
		assertEquals(antes + 1, oFeed.getJSONObject("openSearch$totalResults").getInt("$t"));
		assertEquals("Que castelo bonito!", oFeed.getJSONArray("entry").getJSONObject(0).getJSONObject("content").getString("$t"));
	}

	@Test
	public void comentarioVazioERecusado() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		celula(esperarLista(oPrincipal), 3).findViewById(R.id.youtubecelulapublicacao_viewacoescomentar).performClick();
		ComentarioActivity oComentarios = Robolectric.buildActivity(ComentarioActivity.class, shadowOf(oPrincipal).getNextStartedActivity()).setup().get();

		oComentarios.findViewById(R.id.comentario_lblcomentar).performClick();
		assertEquals("Escreva o texto antes de enviar.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(oComentarios).getNextStartedActivity());
		assertEquals(View.VISIBLE, oComentarios.findViewById(R.id.comentario_lblcomentar).getVisibility());
	}

	@Test
	public void detalheMostraOVideoTocarAbreOYoutubeEOTutorialSaiComEntendi() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		celula(esperarLista(oPrincipal), 2).findViewById(R.id.youtubecelulapublicacao_lbltitulo).performClick();
		YoutubeDetalheActivity oDetalhe = Robolectric.buildActivity(YoutubeDetalheActivity.class, shadowOf(oPrincipal).getNextStartedActivity()).setup().get();
		ListView oLista = esperarLista(oDetalhe);
		View oVideo = celula(oLista, oLista.getAdapter().getCount() - 1);
		assertTrue(Apoio.textos(oVideo).containsAll(Arrays.asList("Redstone #10 - Porta secreta 3x3",
				"Uma porta de pistões 3x3 escondida na parede, passo a passo.")));

		oVideo.findViewById(R.id.youtubecelulapublicacao_imgvideo).performClick();
		Intent oTocar = shadowOf(oDetalhe).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oTocar.getAction());
		assertEquals("vnd.youtube://vtzRed10", oTocar.getDataString());

		View oTutorial = oPrincipal.findViewById(R.id.youtube_viewcomousar);
		Button btnProximo = (Button) oPrincipal.findViewById(R.id.youtube_btnproximo);
		assertEquals(View.VISIBLE, oTutorial.getVisibility());
		btnProximo.performClick();
		assertEquals("Entendi", btnProximo.getText().toString());
		btnProximo.performClick();
		assertEquals(View.INVISIBLE, oTutorial.getVisibility());
		PrincipalActivity oDeNovo = Apoio.abrirModulo(EnumModulo.Youtube);
		assertEquals(View.INVISIBLE, oDeNovo.findViewById(R.id.youtube_viewcomousar).getVisibility());
	}

	// A detail asked to hide favourites and share hides them, also once recreated (rotation),
	// where it shows the description and reloads on the sign-in's return
	@Test
	public void detalheEscondeFavoritosECompartilharTambemRecriado() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		celula(esperarLista(oPrincipal), 2).findViewById(R.id.youtubecelulapublicacao_lbltitulo).performClick();
		Intent oIntent = shadowOf(oPrincipal).getNextStartedActivity().putExtra("escondeFavoritosCompartilhar", true);
		ActivityController<YoutubeDetalheActivity> oControle = Robolectric.buildActivity(YoutubeDetalheActivity.class, oIntent).setup();
		ListView oLista = esperarLista(oControle.get());
		View oVideo = celula(oLista, oLista.getAdapter().getCount() - 1);
		assertEquals(View.INVISIBLE, oVideo.findViewById(R.id.youtubecelulapublicacao_viewacoesfavoritos).getVisibility());
		assertEquals(View.INVISIBLE, oVideo.findViewById(R.id.youtubecelulapublicacao_viewacoescompartilhar).getVisibility());

		oControle.recreate();
		oLista = esperarLista(oControle.get());
		oVideo = celula(oLista, oLista.getAdapter().getCount() - 1);
		assertTrue(Apoio.textos(oVideo).contains("Uma porta de pistões 3x3 escondida na parede, passo a passo."));
		assertEquals(View.INVISIBLE, oVideo.findViewById(R.id.youtubecelulapublicacao_viewacoesfavoritos).getVisibility());
		shadowOf(oControle.get()).callOnActivityResult(309, Activity.RESULT_CANCELED, null);
		assertEquals(View.INVISIBLE, oLista.getVisibility());
		esperarLista(oControle.get());
	}

	@Test
	public void compartilhaOLinkDoVideoNoFacebookENoTwitter() throws Exception {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		View oCompartilhar = celula(esperarLista(oPrincipal), 2).findViewById(R.id.youtubecelulapublicacao_viewacoescompartilhar);
		final String link = "http://www.youtube.com/watch?v=vtzRed10";

		oCompartilhar.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Apoio.esperar("diálogo do Facebook", () -> ShadowAlertDialog.getLatestAlertDialog() instanceof WebDialog);
		AlertDialog oFeed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) oFeed.findViewById(android.R.id.message)).getText().toString().contains(link));
		final int publicados = ServicoFacebook.linksFeed().size();
		oFeed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.esperar("publicação no feed", () -> ServicoFacebook.linksFeed().size() > publicados);
		assertEquals(link, ServicoFacebook.linksFeed().get(publicados));

		// The user signed in with the Twitter login button
		Twitter.getSessionManager().setActiveSession(new TwitterSession("token-twitter-youtube", 3001, "usuario_app"));
		try {
			oCompartilhar.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Apoio.esperar("tweet enviado", () -> "Compartilhado no Twitter.".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Twitter.getSessionManager().setActiveSession(null);
		}
		HttpURLConnection oConexao = (HttpURLConnection) new URL("http://api.twitter.example/1.1/statuses/user_timeline.json?count=1&user_id=3001").openConnection();
		oConexao.setRequestProperty("Authorization", "Bearer token-twitter-youtube");
		try (InputStream oEntrada = oConexao.getInputStream()) {
			assertEquals(link, new JSONArray(new String(oEntrada.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getString("text"));
		}
	}
}
