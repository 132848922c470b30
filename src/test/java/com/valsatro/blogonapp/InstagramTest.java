/*
 * Exercises the Instagram module. Tests open the grid through Apoio.abrirModulo or through a
 * PrincipalActivity built with extras. They drive cells, the login screen and
 * InstagramDetalheActivity, then compare what is shown with ServicoInstagram's counts of likes and
 * followers. entrar signs in by replaying the end of the login page by hand and storing a user
 * token; without that token, liking and following only start the login screen. recusarAnonimo
 * makes the server refuse requests that carry no token, and it is switched off after every test.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.InstagramPublicacao;
import com.valsatro.blogonapp.entity.InstagramPublicacaoAdapter;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import servidor.ExecutorTestes;
import servidor.ServicoInstagram;

/** The Instagram module against the stub server: grids, sign-in, like, follow, detail. */
@RunWith(ExecutorTestes.class)
public class InstagramTest {

	@After
	public void aceitarAnonimo() {
		ServicoInstagram.recusarAnonimo(false);
	}

	/** Waits until the grid shows posts, and gives its adapter (the posts plus the paging trailer). */
	private static InstagramPublicacaoAdapter esperarGrade(PrincipalActivity pPrincipal) {
		final GridView grdItens = (GridView) pPrincipal.findViewById(R.id.instagram_grditens);
		Apoio.esperar("grade do Instagram", () -> grdItens.getVisibility() == View.VISIBLE && grdItens.getAdapter() != null);
		return (InstagramPublicacaoAdapter) grdItens.getAdapter();
	}

	/** The grid cell of the post at pPosicao, as the grid asks the adapter for it. */
	private static View celula(PrincipalActivity pPrincipal, int pPosicao) {
		GridView grdItens = (GridView) pPrincipal.findViewById(R.id.instagram_grditens);
		// Passing a null convertView makes the adapter build a new view on each call.
		return grdItens.getAdapter().getView(pPosicao, null, grdItens);
	}

	/** The Location the stub's sign-in page answers with. */
	private static String redirecionamento(String pUrl) throws IOException {
		HttpURLConnection oConexao = (HttpURLConnection) new URL(pUrl).openConnection();
		// Redirects are not followed, so the 302 response and its Location header can be read.
		oConexao.setInstanceFollowRedirects(false);
		assertEquals(302, oConexao.getResponseCode());
		return oConexao.getHeaderField("Location");
	}

	/**
	 * Signs in on InstagramLoginActivity as the sign-in page ends: the WebView does not load pages
	 * here, so the page it was given is fetched and its redirect handed to the screen's WebViewClient.
	 */
	private static void entrar(Intent pIntent) throws IOException {
		InstagramLoginActivity oLogin = Robolectric.buildActivity(InstagramLoginActivity.class, pIntent).setup().get();
		WebView oWeb = (WebView) oLogin.findViewById(R.id.instagramlogin_webview);
		// The login page's URL is taken from the WebView and fetched over HTTP, and its redirect
		// target is handed to the WebViewClient as if the page had navigated there.
		String retorno = redirecionamento(shadowOf(oWeb).getLastLoadedUrl());
		assertTrue(oWeb.getWebViewClient().shouldOverrideUrlLoading(oWeb, retorno));
		assertTrue(oLogin.isFinishing());
		// The token is the text after "#access_token=", which is 14 characters long; a redirect
		// ending in "#access_token=abc" stores "abc".
		assertEquals(retorno.substring(retorno.indexOf("#access_token=") + 14), new InfosAplicativoLocal(oLogin).obterInstagram_TokenUsuario());
	}

	@Test
	public void gradeDoPerfilComCelulaSeguirEPaginacao() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Instagram);
		InstagramPublicacaoAdapter oLista = esperarGrade(oPrincipal);
		// 30 posts plus the paging trailer.
		assertEquals(31, oLista.getCount());
		assertEquals("1136000036_1001", oLista.getItem(0).getId());
		// The follow cell shows the profile name, the server's follower count and the follow
		// button.
		assertEquals("[@tazercraft, " + ServicoInstagram.seguidores("1001") + " seguidores, Seguir]",
				Apoio.textos(oPrincipal.findViewById(R.id.celulaacaoprincipal_viewgeral)).toString());

		// A celula do fim pede a pagina seguinte, a ultima
		celula(oPrincipal, oLista.getCount() - 1);
		// The second and last page brings the posts to 36, at positions 0 to 35, with the trailer
		// at 36.
		Apoio.esperar("segunda pagina", () -> oLista.getCount() == 37);
		assertEquals("1136000001_1001", oLista.getItem(35).getId());
		// With no further page to load, the view at the trailer position is not a RelativeLayout.
		assertFalse(celula(oPrincipal, 36) instanceof RelativeLayout);
	}

	@Test
	public void gradeDaHashtag() {
		// Configures first, then builds PrincipalActivity directly with the Instagram menu value
		// and a hashtag instead of going through abrirModulo.
		Apoio.configurar();
		Intent oIntent = new Intent().putExtra("valorMenuSelecionado", "1001").putExtra("hashtag", "minecraft");
		PrincipalActivity oPrincipal = Robolectric.buildActivity(PrincipalActivity.class, oIntent).setup().get();
		InstagramPublicacaoAdapter oLista = esperarGrade(oPrincipal);
		// 28 posts plus the trailer. The loop stops before the trailer and passes each caption as
		// the failure message.
		assertEquals(29, oLista.getCount());
		for (int i = 0; i < oLista.getCount() - 1; i++)
			assertTrue(oLista.getItem(i).getLegenda(), oLista.getItem(i).getLegenda().contains("#minecraft"));
		assertEquals("pixel.construtor", oLista.getItem(1).getUsuarioUsername());
	}

	// A sign-in the user denies closes the screen and stores no token
	@Test
	public void entradaNegadaNaoGuardaToken() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Instagram);
		oPrincipal.findViewById(R.id.instagram_btnInstagramLogin).performClick();
		InstagramLoginActivity oLogin = Robolectric.buildActivity(InstagramLoginActivity.class,
				shadowOf(oPrincipal).getNextStartedActivityForResult().intent).setup().get();
		WebView oWeb = (WebView) oLogin.findViewById(R.id.instagramlogin_webview);
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(oLogin);
		// A redirect that carries an error and no token must still be caught by the client and
		// must close the screen.
		assertTrue(oWeb.getWebViewClient().shouldOverrideUrlLoading(oWeb, oInfo.obterInstagram_RedirectUri()
				+ "?error_reason=user_denied&error=access_denied&error_description=The+user+denied+your+request."));
		assertTrue(oLogin.isFinishing());
		assertEquals("", oInfo.obterInstagram_TokenUsuario());
	}

	@Test
	public void listaRecusadaPedeLoginEORetornoRecarregaAGrade() throws IOException {
		ServicoInstagram.recusarAnonimo(true);
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Instagram);
		final View viewLogin = oPrincipal.findViewById(R.id.instagram_viewInstagramLogin);
		Apoio.esperar("pedido de login", () -> viewLogin.getVisibility() == View.VISIBLE);
		// The grid stays hidden while the login prompt is shown.
		assertEquals(View.INVISIBLE, oPrincipal.findViewById(R.id.instagram_grditens).getVisibility());

		oPrincipal.findViewById(R.id.instagram_btnInstagramLogin).performClick();
		ShadowActivity.IntentForResult oPedido = shadowOf(oPrincipal).getNextStartedActivityForResult();
		assertEquals(InstagramLoginActivity.class.getName(), oPedido.intent.getComponent().getClassName());
		// 701 is the request code the main screen uses for the login; receiveResult below matches
		// the result to this request by its intent.
		assertEquals(701, oPedido.requestCode);
		entrar(oPedido.intent);

		// The result is CANCELED and carries no data, yet the grid reloads. Returning from the
		// login is enough, and the stored token gets past the refusal.
		shadowOf(oPrincipal).receiveResult(oPedido.intent, Activity.RESULT_CANCELED, null);
		assertEquals(31, esperarGrade(oPrincipal).getCount());
		assertEquals(View.INVISIBLE, viewLogin.getVisibility());
	}

	@Test
	public void curtirEDescurtirNaGradeENoDetalhe() throws IOException {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Instagram);
		// Signs in with an empty intent, storing a user token without going through the login
		// button.
		entrar(new Intent());
		InstagramPublicacaoAdapter oLista = esperarGrade(oPrincipal);
		final String id = oLista.getItem(0).getId();
		final int antes = ServicoInstagram.curtidas(id);

		View viewCurtir = celula(oPrincipal, 0).findViewById(R.id.instagramcelulapublicacao_viewcurtir);
		// Each click toggles the like; the waits check that the server count goes up by one and
		// then back down.
		viewCurtir.performClick();
		Apoio.esperar("curtida", () -> ServicoInstagram.curtidas(id) == antes + 1);
		viewCurtir.performClick();
		Apoio.esperar("curtida desfeita", () -> ServicoInstagram.curtidas(id) == antes);

		celula(oPrincipal, 0).findViewById(R.id.instagramcelulapublicacao_imgitem).performClick();
		InstagramDetalheActivity oDetalhe = Robolectric.buildActivity(InstagramDetalheActivity.class,
				shadowOf(oPrincipal).getNextStartedActivity()).setup().get();
		TextView lblCurtir = (TextView) oDetalhe.findViewById(R.id.instagramdetalhe_lblcurtir);
		oDetalhe.findViewById(R.id.instagramdetalhe_viewcurtir).performClick();
		// The detail's label changes on the click itself, before the server answers; the waits
		// then follow the server's count.
		assertEquals("Curtiu", lblCurtir.getText().toString());
		Apoio.esperar("curtida no detalhe", () -> ServicoInstagram.curtidas(id) == antes + 1);
		oDetalhe.findViewById(R.id.instagramdetalhe_viewcurtir).performClick();
		assertEquals("Curtir", lblCurtir.getText().toString());
		Apoio.esperar("curtida desfeita no detalhe", () -> ServicoInstagram.curtidas(id) == antes);
	}

	@Test
	public void seguirOPerfil() throws IOException {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Instagram);
		entrar(new Intent());
		final View viewSeguir = oPrincipal.findViewById(R.id.celulaacaoprincipal_viewgeral);
		Apoio.esperar("celula seguir", () -> viewSeguir.getVisibility() == View.VISIBLE);
		final int antes = ServicoInstagram.seguidores("1001");

		Button btnAcao = (Button) oPrincipal.findViewById(R.id.celulaacaoprincipal_btnacao);
		btnAcao.performClick();
		// The button text changes at once, while the server's follower count is waited for.
		assertEquals("Seguindo", btnAcao.getText().toString());
		Apoio.esperar("seguidor no servidor", () -> ServicoInstagram.seguidores("1001") == antes + 1);

		// Feito, a celula nao volta ao atualizar
		shadowOf(oPrincipal).clickMenuItem(R.id.menu_principal_atualizar);
		Apoio.esperar("celula oculta", () -> viewSeguir.getVisibility() == View.GONE);
	}

	@Test
	public void detalheDaPublicacao() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Instagram);
		InstagramPublicacaoAdapter oLista = esperarGrade(oPrincipal);
		// Position 2 holds a video post, which the cell marks with the play icon checked next.
		InstagramPublicacao oVideo = oLista.getItem(2);
		View oCelula = celula(oPrincipal, 2);
		assertEquals(View.VISIBLE, oCelula.findViewById(R.id.instagramcelulapublicacao_imgvideo).getVisibility());

		oCelula.findViewById(R.id.instagramcelulapublicacao_imgitem).performClick();
		Intent oIntent = shadowOf(oPrincipal).getNextStartedActivity();
		final InstagramDetalheActivity oDetalhe = Robolectric.buildActivity(InstagramDetalheActivity.class, oIntent).setup().get();
		// The detail screen's title names the media type.
		assertEquals("Vídeo", oDetalhe.getActionBar().getTitle());
		assertEquals("[Curtir, " + ServicoInstagram.curtidas(oVideo.getId()) + " pessoas curtiram, @tazercraft, "
				+ "Episódio novo da série de sobrevivência no ar. Link na bio! #minecraft #survival #youtube]",
				Apoio.textos(oDetalhe.findViewById(R.id.instagramdetalhe_viewgeral)).toString());
		final ImageView imgItem = (ImageView) oDetalhe.findViewById(R.id.instagramdetalhe_imgitem);
		// The image loads asynchronously, so the test waits until a drawable is set.
		Apoio.esperar("imagem da publicacao", () -> imgItem.getDrawable() != null);
	}

	@Test
	public void semTokenCurtirESeguirAbremOLogin() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Instagram);
		InstagramPublicacaoAdapter oLista = esperarGrade(oPrincipal);
		String id = oLista.getItem(0).getId();
		int curtidas = ServicoInstagram.curtidas(id);
		int seguidores = ServicoInstagram.seguidores("1001");

		celula(oPrincipal, 0).findViewById(R.id.instagramcelulapublicacao_viewcurtir).performClick();
		// Without a user token, liking starts the login for result with code 701 and leaves the
		// post unliked.
		ShadowActivity.IntentForResult oPedido = shadowOf(oPrincipal).getNextStartedActivityForResult();
		assertEquals(InstagramLoginActivity.class.getName(), oPedido.intent.getComponent().getClassName());
		assertEquals(701, oPedido.requestCode);
		assertFalse(oLista.getItem(0).isCurtiu());

		Button btnAcao = (Button) oPrincipal.findViewById(R.id.celulaacaoprincipal_btnacao);
		btnAcao.performClick();
		// Following starts the login as well; the button keeps "Seguir" and no follow is recorded
		// locally.
		assertEquals(InstagramLoginActivity.class.getName(), shadowOf(oPrincipal).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Seguir", btnAcao.getText().toString());
		assertFalse(new InfosAplicativoLocal(oPrincipal).verificarEfetuouAcaoPrincipal("1001"));

		// Neither action reached the server.
		assertEquals(curtidas, ServicoInstagram.curtidas(id));
		assertEquals(seguidores, ServicoInstagram.seguidores("1001"));
	}
}
