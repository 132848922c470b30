/*
 * Exercises the Facebook module end to end. Each test opens the module through Apoio.abrirModulo,
 * waits for the post list and drives cells and the ComentarioActivity screens they start. It then
 * checks both the views and ServicoFacebook's counts and messages, which hold the server-side
 * state. Because the app works asynchronously, every check of a server effect goes through
 * Apoio.esperar instead of asserting right after the click. The helpers rely on one order of
 * calls: a click that starts an activity, then abrir to take that intent and build the screen.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ExecutorTestes;
import servidor.ServicoFacebook;

/**
 * The Facebook module from the main screen, on the page of the stub server's Graph
 * (stubs/dados/facebook.json, five posts a page): posts of each type, liking, comments and
 * replies, sharing.
 */
@RunWith(ExecutorTestes.class)
public class FacebookTest {
	/**
	 * Ids as ServicoFacebook keys them: the photo post at position 1, the status post whose
	 * comments span two pages, and the photo's first comment, whose likes curtirComentario
	 * changes.
	 */
	private static final String FOTO = "410000000000001_610000000000101";
	private static final String STATUS = "410000000000001_610000000000104";
	private static final String COMENTARIO_DA_FOTO = "610000000000101_7001001";

	// The stand-in's active session outlives a test: each test starts signed out
	@Before
	public void sairDoFacebook() {
		// A freshly built Session is not opened; comentarioVazioRecusado relies on this when it
		// checks that refusing an empty comment opened no session.
		Session.setActiveSession(new Session(null));
	}

	// The page's like cell, then a photo sized from its object, a YouTube video that plays
	// in the YouTube app, a link with its preview, a status; the end appends the next page
	@Test
	public void publicacoesDaPaginaPorTipo() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Facebook);
		ListView lstItens = listaDePublicacoes(oPrincipal);
		ListAdapter oLista = lstItens.getAdapter();
		// The page cell, five posts and the paging item
		assertEquals(7, oLista.getCount());
		assertEquals(Arrays.asList("TazerCraft", "48213 curtidas", "Curtir"), Apoio.textos(oLista.getView(0, null, lstItens)));

		WebView oFoto = (WebView) midia(oLista.getView(1, null, lstItens));
		assertEquals("http://scontent.fbcdn.example/hphotos/960x720/2e86c1.jpg", shadowOf(oFoto).getLastLoadedUrl());
		int largura = lstItens.getResources().getDisplayMetrics().widthPixels;
		// The photo fills the screen width and keeps the 960x720 ratio of its source. For a
		// 1080-pixel screen the height is 1080 * 720 / 960 = 810, and the delta of 1 absorbs
		// rounding.
		assertEquals(largura, oFoto.getLayoutParams().width, 1);
		assertEquals(largura * 720 / 960, oFoto.getLayoutParams().height, 1);

		// The video cell's media view is a container whose first child is the thumbnail; clicking
		// it starts the activity that is read on the next line.
		YouTubeThumbnailView oVideo = (YouTubeThumbnailView) ((ViewGroup) midia(oLista.getView(2, null, lstItens))).getChildAt(0);
		oVideo.performClick();
		assertEquals("vnd.youtube://Hc7mVxP2qLs", shadowOf(oPrincipal).getNextStartedActivity().getDataString());

		View oLink = oLista.getView(3, null, lstItens);
		assertTrue(Apoio.textos(oLink).containsAll(Arrays.asList("Atualização 1.8.3: correções e novidades", "noticias.blocos.example")));
		assertEquals("http://noticias.blocos.example/imagens/476x249/d35400.jpg", shadowOf((WebView) midia(oLink)).getLastLoadedUrl());
		assertTrue(Apoio.textos(oLista.getView(4, null, lstItens)).contains("Pessoal, amanhã tem live às 20h! Deixem aqui nos comentários o que querem ver."));

		// Asking the adapter for the view of the last (paging) row is what starts loading page 2;
		// the returned view is not used.
		oLista.getView(oLista.getCount() - 1, null, lstItens);
		// Once page 2 is appended, the count rises from 7 to 13.
		Apoio.esperar("página 2", () -> oLista.getCount() == 13);
		// Position 7 lies beyond the first page's posts (positions 1 to 5), so this text must come
		// from page 2.
		assertTrue(Apoio.textos(oLista.getView(7, null, lstItens)).contains("Encontro com os inscritos na Games Week. Valeu, galera!"));
	}

	// Liking opens the session and sends the like; unliking removes it; the count follows
	@Test
	public void curtirEDescurtirPublicacao() {
		ListView lstItens = listaDePublicacoes(Apoio.abrirModulo(EnumModulo.Facebook));
		// The count is read from the server rather than assumed, so the test holds whatever like
		// state earlier tests left behind.
		final int antes = ServicoFacebook.totalCurtidas(FOTO);
		View oCelula = lstItens.getAdapter().getView(1, null, lstItens);
		TextView lblTotal = (TextView) oCelula.findViewById(R.id.facebookcelulapublicacao_lbltotalcurtir);
		assertEquals(String.valueOf(antes), lblTotal.getText().toString());

		// The same cell view is kept: its labels update in place once the server answers, so
		// lblTotal read after the wait shows the new count.
		oCelula.findViewById(R.id.facebookcelulapublicacao_viewacoesfacebook).performClick();
		Apoio.esperar("curtida no servidor", () -> ServicoFacebook.totalCurtidas(FOTO) == antes + 1);
		assertEquals(String.valueOf(antes + 1), lblTotal.getText().toString());
		assertEquals("Curtiu", ((TextView) oCelula.findViewById(R.id.facebookcelulapublicacao_lblcurtir)).getText().toString());

		// A second click on a post that is already liked removes the like.
		oCelula.findViewById(R.id.facebookcelulapublicacao_viewacoesfacebook).performClick();
		Apoio.esperar("curtida desfeita no servidor", () -> ServicoFacebook.totalCurtidas(FOTO) == antes);
		assertEquals(String.valueOf(antes), lblTotal.getText().toString());
	}

	// A post's comments with paging; a comment's replies in reply mode; commenting and
	// replying reach the server and the list reloads with them
	@Test
	public void comentariosERespostas() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Facebook);
		ListView lstItens = listaDePublicacoes(oPrincipal);
		// Position 4 is the status post, whose comments need two pages.
		ComentarioActivity oComentarios = abrir(oPrincipal, lstItens.getAdapter().getView(4, null, lstItens).findViewById(R.id.facebookcelulapublicacao_viewacoescomentar));
		ListAdapter oLista = listaDeComentarios(oComentarios).getAdapter();
		// Twenty comments and the paging item; the end appends the rest
		assertEquals(21, oLista.getCount());
		// As with the post list, requesting the paging row's view loads the next page. The final
		// count is every message the server holds for STATUS, plus the paging row.
		oLista.getView(20, null, listaDeComentarios(oComentarios));
		Apoio.esperar("página 2", () -> oLista.getCount() == ServicoFacebook.mensagens(STATUS).size() + 1);

		oComentarios = abrir(oPrincipal, lstItens.getAdapter().getView(1, null, lstItens).findViewById(R.id.facebookcelulapublicacao_viewacoescomentar));
		assertTrue(textosDaLista(oComentarios).contains("Usei de fundo de tela, olha:"));
		// nanoTime makes the text unique, so the contains checks in enviar cannot match a message
		// left by an earlier test or run.
		enviar(oComentarios, "Comentário do teste " + System.nanoTime(), FOTO);

		View oPrimeiro = listaDeComentarios(oComentarios).getAdapter().getView(0, null, listaDeComentarios(oComentarios));
		// The replies screen is started from the comments screen rather than the main one, so
		// abrir is given the comments screen as the origin.
		ComentarioActivity oRespostas = abrir(oComentarios, oPrimeiro.findViewById(R.id.comentariocelulapublicacao_viewrepostas));
		assertEquals("Respostas", oRespostas.getActionBar().getTitle());
		assertTrue(textosDaLista(oRespostas).contains("Valeu! Ela estreia no próximo episódio."));
		enviar(oRespostas, "Resposta do teste " + System.nanoTime(), COMENTARIO_DA_FOTO);
	}

	// Liking a comment reaches the server
	@Test
	public void curtirComentario() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Facebook);
		ListView lstItens = listaDePublicacoes(oPrincipal);
		ComentarioActivity oComentarios = abrir(oPrincipal, lstItens.getAdapter().getView(1, null, lstItens).findViewById(R.id.facebookcelulapublicacao_viewacoescomentar));
		final int antes = ServicoFacebook.totalCurtidas(COMENTARIO_DA_FOTO);
		View oCelula = listaDeComentarios(oComentarios).getAdapter().getView(0, null, listaDeComentarios(oComentarios));
		// The comment's like total is shown with a " - " prefix, for example " - 3" for three
		// likes.
		assertEquals(" - " + antes, ((TextView) oCelula.findViewById(R.id.comentariocelulapublicacao_lbltotalcurtir)).getText().toString());
		oCelula.findViewById(R.id.comentariocelulapublicacao_viewcurtir).performClick();
		Apoio.esperar("curtida no servidor", () -> ServicoFacebook.totalCurtidas(COMENTARIO_DA_FOTO) == antes + 1);
		assertEquals(" - " + (antes + 1), ((TextView) oCelula.findViewById(R.id.comentariocelulapublicacao_lbltotalcurtir)).getText().toString());
	}

	// A liked post stays liked when the list is loaded again, with the server's count
	@Test
	public void curtidaMantidaAoRecarregar() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Facebook);
		ListView lstItens = listaDePublicacoes(oPrincipal);
		// Id of the link post shown at position 3.
		String link = "410000000000001_610000000000103";
		final int curtidas = ServicoFacebook.totalCurtidas(link);
		lstItens.getAdapter().getView(3, null, lstItens).findViewById(R.id.facebookcelulapublicacao_viewacoesfacebook).performClick();
		Apoio.esperar("curtida no servidor", () -> ServicoFacebook.totalCurtidas(link) == curtidas + 1);
		// The refresh item reloads the list from the server. The adapter is then read again rather
		// than reusing the earlier reference.
		shadowOf(oPrincipal).clickMenuItem(R.id.menu_principal_atualizar);
		Apoio.esperar("lista recarregada", () -> lstItens.getVisibility() == View.VISIBLE);
		View oCelula = lstItens.getAdapter().getView(3, null, lstItens);
		assertTrue(Apoio.textos(oCelula).containsAll(Arrays.asList("Curtiu", String.valueOf(curtidas + 1))));
	}

	// An empty comment is refused in the app; nothing is sent and no session is opened
	@Test
	public void comentarioVazioRecusado() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Facebook);
		ListView lstItens = listaDePublicacoes(oPrincipal);
		ComentarioActivity oComentarios = abrir(oPrincipal, lstItens.getAdapter().getView(1, null, lstItens).findViewById(R.id.facebookcelulapublicacao_viewacoescomentar));
		int antes = ServicoFacebook.mensagens(FOTO).size();
		// Nothing was typed, so the send label is clicked with the field empty.
		oComentarios.findViewById(R.id.comentario_lblcomentar).performClick();
		assertEquals("Escreva o texto antes de enviar.", ShadowToast.getTextOfLatestToast());
		assertFalse(Session.getActiveSession().isOpened());
		assertEquals(antes, ServicoFacebook.mensagens(FOTO).size());
	}

	// The Graph refuses a token it does not know, and no post is shown
	@Test
	public void tokenDesconhecidoRecusado() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Facebook);
		ListView lstItens = listaDePublicacoes(oPrincipal);
		// The token is changed only after the first load, so the list starts filled and it is the
		// refresh that meets the refusal.
		new InfosAplicativoLocal(oPrincipal).setarFacebook_ApiToken("token-desconhecido");
		shadowOf(oPrincipal).clickMenuItem(R.id.menu_principal_atualizar);
		View loading = oPrincipal.findViewById(R.id.facebook_loadingitens);
		// Waits on the loading indicator rather than on the list, because on this path the list
		// never becomes visible.
		Apoio.esperar("fim da carga", () -> loading.getVisibility() != View.VISIBLE);
		assertEquals(View.INVISIBLE, lstItens.getVisibility());
	}

	/**
	 * Waits for both an adapter and visibility, so callers can read rows straight away.
	 */
	private static ListView listaDePublicacoes(Activity pActivity) {
		final ListView lstItens = (ListView) pActivity.findViewById(R.id.facebook_lstitens);
		Apoio.esperar("publicações", () -> lstItens.getAdapter() != null && lstItens.getVisibility() == View.VISIBLE);
		return lstItens;
	}

	/**
	 * Does not wait, unlike listaDePublicacoes; callers reach a comments screen only through
	 * abrir, which does the waiting.
	 */
	private static ListView listaDeComentarios(Activity pActivity) {
		return (ListView) pActivity.findViewById(R.id.comentario_lstitens);
	}

	/** The media view (photo, video, link preview) of a post cell. */
	private static View midia(View pCelula) {
		return ((ViewGroup) pCelula.findViewById(R.id.facebookcelulapublicacao_viewimagemvideo)).getChildAt(0);
	}

	/** Clicks the view, opens the comments screen it asked for and waits for its list. */
	private static ComentarioActivity abrir(Activity pOrigem, View pClicavel) {
		pClicavel.performClick();
		// Takes and removes the next started intent, which is the one this click started as long
		// as earlier starts were already consumed.
		Intent oIntent = shadowOf(pOrigem).getNextStartedActivity();
		// Robolectric does not launch a started activity by itself, so the screen is built from
		// the intent and run through its lifecycle here.
		ComentarioActivity oComentarios = Robolectric.buildActivity(ComentarioActivity.class, oIntent).setup().get();
		Apoio.esperar("comentários", () -> listaDeComentarios(oComentarios).getVisibility() == View.VISIBLE);
		return oComentarios;
	}

	private static List<String> textosDaLista(ComentarioActivity pComentarios) {
		ListView lstItens = listaDeComentarios(pComentarios);
		List<String> textos = new ArrayList<String>();
		// Gathers the texts of every row, the paging row included.
		for (int i = 0; i < lstItens.getAdapter().getCount(); i++)
			textos.addAll(Apoio.textos(lstItens.getAdapter().getView(i, null, lstItens)));
		return textos;
	}

	/** Types and sends the text; it reaches the server and the reloaded list shows it. */
	private static void enviar(ComentarioActivity pComentarios, String pTexto, String pId) {
		((TextView) pComentarios.findViewById(R.id.comentario_txtcomentar)).setText(pTexto);
		pComentarios.findViewById(R.id.comentario_lblcomentar).performClick();
		// Two waits in order: first the message must reach the server, then the reloaded list must
		// show it, since the reload can lag behind the server.
		Apoio.esperar("comentário no servidor", () -> ServicoFacebook.mensagens(pId).contains(pTexto));
		Apoio.esperar("lista recarregada", () -> textosDaLista(pComentarios).contains(pTexto));
	}
}
