/*
 * Robolectric tests run by ExecutorTestes against the stub server. Each test opens the blog
 * through Apoio.abrirModulo, or builds BlogDetalheActivity directly after Apoio.configurar. It
 * then waits with listaDoBlog until the list is loaded and shown, and checks adapter items, fresh
 * cell views and the intents the screens start. The helpers at the end find views depth-first,
 * read titles from the adapter, and pass the categories screen's result back to the main screen by
 * hand. The Twitter session a test sets is cleared in finally, so it cannot leak into other tests.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;
import com.valsatro.blogonapp.entity.BlogPublicacaoAdapter;
import com.valsatro.blogonapp.entity.BlogPublicacaoDescricao;
import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.MenuLateralAdapter;
import com.valsatro.blogonapp.entity.TipoMidia;
import com.valsatro.blogonapp.proxy.ProxyBlog;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ExecutorTestes;
import servidor.ServicoFacebook;

/**
 * The blog module from the main screen, on the site of the stub server (stubs/dados/blog.json,
 * four posts a page): posts and paging, categories and search, post detail and in-post links,
 * comments, partners, About, sharing.
 */
@RunWith(ExecutorTestes.class)
public class BlogTest {
	/**
	 * The post's full address: the detail intent carries only the part after the site root, while
	 * comments and sharing use it whole.
	 */
	private static final String URL_ARENA = "http://www.blog.example/2015/06/arena-pvp-no-servidor/";

	// The home page's posts with their styled runs, image, video thumbnail; the end appends page 2
	@Test
	public void publicacoesDaPaginaInicialEProximaPagina() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		ListView lstItens = listaDoBlog(oPrincipal);
		BlogPublicacaoAdapter oLista = (BlogPublicacaoAdapter) lstItens.getAdapter();
		// Four posts (the ad slot between them left out) and the trailing paging item
		assertEquals(5, oLista.getCount());
		// A null convertView builds a fresh cell, independent of what the ListView has on screen.
		View oCelula = oLista.getView(0, null, lstItens);
		assertTrue(Apoio.textos(oCelula).containsAll(Arrays.asList("Arena PvP aberta no servidor", "Tazer", "18 de junho de 2015", "Servidor", "PvP")));

		Spanned oTexto = paragrafo(oCelula, "A nova arena PvP");
		// corEm needs a span covering exactly this run of text, not just one overlapping it.
		assertEquals(Color.parseColor("#C0392B"), corEm(oTexto, "ranking da temporada"));
		assertEquals(Arrays.asList("guia de armaduras", "fórum da comunidade"), textosDosLinks(paragrafo(oCelula, "Quem ainda")));

		WebView oImagem = (WebView) primeiraView(oCelula, WebView.class);
		// Checked by suffix so the site's host does not matter.
		assertTrue(shadowOf(oImagem).getLastLoadedUrl().endsWith("/2015/06/640x480/arena-pvp.jpg"));
		int largura = larguraTela(oPrincipal);
		assertEquals(largura, oImagem.getLayoutParams().width);
		// The size comes from the 640x480 in the image's path: a 320-pixel width gives a height of
		// 320 * 480 / 640 = 240.
		assertEquals(largura * 480 / 640, oImagem.getLayoutParams().height);

		final YouTubeThumbnailView oVideo = (YouTubeThumbnailView) primeiraView(oCelula, YouTubeThumbnailView.class);
		// The cell keeps the video id as the thumbnail's tag.
		assertEquals("tZc9Qm3bW1k", oVideo.getTag());
		// The thumbnail loads asynchronously, so its drawable is awaited.
		Apoio.esperar("miniatura do vídeo", () -> oVideo.getDrawable() != null);

		// Asking for the last cell, the paging item, is what starts loading the next page; the
		// count goes from 5 to 10 once it is appended.
		oLista.getView(oLista.getCount() - 1, null, lstItens);
		Apoio.esperar("página 2", () -> oLista.getCount() == 10);
		assertEquals("Evento de aniversário: três anos de servidor", oLista.getItem(5).getTitulo().getTexto());
	}

	// The categories screen lists Home and the site's categories; choosing one shows it, with its paging
	@Test
	public void categoriaEscolhidaMostraSuasPublicacoes() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		listaDoBlog(oPrincipal);
		MenuActivity oMenu = abrirCategorias(oPrincipal);
		ListView lstMenu = (ListView) oMenu.findViewById(R.id.menu_lstitens);
		// Categories load asynchronously; the adapter is only set once they arrive.
		Apoio.esperar("categorias", () -> lstMenu.getAdapter() != null);
		List<String> nomes = new ArrayList<String>();
		for (int i = 0; i < lstMenu.getAdapter().getCount(); i++)
			nomes.add(Apoio.textos(lstMenu.getAdapter().getView(i, null, lstMenu)).get(0));
		assertEquals(Arrays.asList("Home", "Novidades", "Tutoriais", "Construções", "Eventos"), nomes);

		// Index 2 is Tutoriais, the third entry after Home and Novidades.
		lstMenu.getAdapter().getView(2, null, lstMenu).findViewById(R.id.celulamenudetalhe_lbldescricao).performClick();
		// The two activities are built separately, so the result is handed back through
		// devolverMenu.
		devolverMenu(oPrincipal, oMenu);
		ListView lstItens = listaDoBlog(oPrincipal);
		assertEquals(Arrays.asList("Fazenda automática de trigo", "Guia de armaduras para iniciantes", "Redstone básica: portas secretas",
				"Sobrevivência: a primeira noite"), titulos(lstItens));

		// Its page 2 has the category's last three posts, and a short page ends the paging
		BlogPublicacaoAdapter oLista = (BlogPublicacaoAdapter) lstItens.getAdapter();
		oLista.getView(oLista.getCount() - 1, null, lstItens);
		Apoio.esperar("página 2 de Tutoriais", () -> oLista.getCount() == 9);
		assertEquals("Como minerar com segurança", oLista.getItem(7).getTitulo().getTexto());
		// The last cell is a plain View instead of a paging cell, so asking for it loads nothing
		// more.
		assertEquals(View.class, oLista.getView(oLista.getCount() - 1, null, lstItens).getClass());
	}

	// A search shows the matching posts, and its next page is the search's page 2
	@Test
	public void buscaMostraAsPublicacoesEPaginaNaBusca() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		listaDoBlog(oPrincipal);
		MenuActivity oMenu = abrirCategorias(oPrincipal);
		((TextView) oMenu.findViewById(R.id.menu_txtbuscar)).setText("servidor");
		oMenu.findViewById(R.id.menu_btnbuscar).performClick();
		devolverMenu(oPrincipal, oMenu);
		ListView lstItens = listaDoBlog(oPrincipal);
		assertEquals(Arrays.asList("Arena PvP aberta no servidor", "Evento de aniversário: três anos de servidor", "Nova loja no spawn",
				"Os mods que usamos nas gravações"), titulos(lstItens));

		BlogPublicacaoAdapter oLista = (BlogPublicacaoAdapter) lstItens.getAdapter();
		oLista.getView(oLista.getCount() - 1, null, lstItens);
		// The search pages through the same paging cell as the lists do.
		Apoio.esperar("página 2 da busca", () -> oLista.getCount() == 10);
		assertEquals("Carnaval no servidor", oLista.getItem(5).getTitulo().getTexto());
	}

	// An empty search is refused with its message
	@Test
	public void buscaVaziaRecusada() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		listaDoBlog(oPrincipal);
		MenuActivity oMenu = abrirCategorias(oPrincipal);
		// Pressed with the field still empty.
		oMenu.findViewById(R.id.menu_btnbuscar).performClick();
		assertEquals(oMenu.getString(R.string.CampoObrigatorio_Busca), ShadowToast.getTextOfLatestToast());
		// The screen stays open, so no result goes back to the main screen.
		assertFalse(oMenu.isFinishing());
	}

	// The title opens the post alone; in its body a link to another post opens that post,
	// a link elsewhere opens the browser; a tag opens its listing
	@Test
	public void detalheLinksETags() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		ListView lstItens = listaDoBlog(oPrincipal);
		View oCelula = lstItens.getAdapter().getView(0, null, lstItens);
		oCelula.findViewById(R.id.blogcelulapublicacao_lbltitulo).performClick();
		Intent oIntent = shadowOf(oPrincipal).getNextStartedActivity();
		// Only the post's path after the site root is passed.
		assertEquals("2015/06/arena-pvp-no-servidor/", oIntent.getStringExtra("subUrl"));
		BlogDetalheActivity oDetalhe = Robolectric.buildActivity(BlogDetalheActivity.class, oIntent).setup().get();
		ListView lstDetalhe = listaDoBlog(oDetalhe);
		assertEquals(Arrays.asList("Arena PvP aberta no servidor"), titulos(lstDetalhe));
		View oCelulaDetalhe = lstDetalhe.getAdapter().getView(0, null, lstDetalhe);
		// There the title opens nothing
		oCelulaDetalhe.findViewById(R.id.blogcelulapublicacao_lbltitulo).performClick();
		// null: the title click started no activity on the detail screen.
		assertNull(shadowOf(oDetalhe).getNextStartedActivity());

		TextView lblParagrafo = paragrafoView(oCelulaDetalhe, "Quem ainda");
		ClickableSpan[] oLinks = ((Spanned) lblParagrafo.getText()).getSpans(0, lblParagrafo.getText().length(), ClickableSpan.class);
		// The first link points to another post of the site and opens in the app; the second
		// points elsewhere and goes out as ACTION_VIEW.
		oLinks[0].onClick(lblParagrafo);
		oIntent = shadowOf(oDetalhe).getNextStartedActivity();
		assertEquals(BlogDetalheActivity.class.getName(), oIntent.getComponent().getClassName());
		assertEquals(Arrays.asList("Guia de armaduras para iniciantes"),
				titulos(listaDoBlog(Robolectric.buildActivity(BlogDetalheActivity.class, oIntent).setup().get())));
		oLinks[1].onClick(lblParagrafo);
		oIntent = shadowOf(oDetalhe).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oIntent.getAction());
		assertEquals("http://forum.tazercraft.example/regras-arena", oIntent.getDataString());

		// The tag is found by its exact text and opens a listing with the tag as its title.
		textView(oCelulaDetalhe, "PvP").performClick();
		oIntent = shadowOf(oDetalhe).getNextStartedActivity();
		assertEquals("PvP", oIntent.getStringExtra("titulo"));
		assertEquals(Arrays.asList("Arena PvP aberta no servidor", "Guia de armaduras para iniciantes", "Encantamentos essenciais"),
				titulos(listaDoBlog(Robolectric.buildActivity(BlogDetalheActivity.class, oIntent).setup().get())));
	}

	// The comments widget for the post's address with the app's Facebook id
	@Test
	public void comentariosDaPublicacao() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		ListView lstItens = listaDoBlog(oPrincipal);
		lstItens.getAdapter().getView(0, null, lstItens).findViewById(R.id.blogcelulapublicacao_viewacoescomentar).performClick();
		Intent oIntent = shadowOf(oPrincipal).getNextStartedActivity();
		// The comments screen gets the post's full address.
		assertEquals(URL_ARENA, oIntent.getStringExtra("urlComentario"));
		BlogComentarioActivity oComentario = Robolectric.buildActivity(BlogComentarioActivity.class, oIntent).setup().get();
		ShadowWebView.LoadDataWithBaseURL oCarga = shadowOf((WebView) oComentario.findViewById(R.id.blogcomentario_webview))
				.getLastLoadDataWithBaseURL();
		// The page is loaded with the post's address as its base URL; its HTML holds the
		// fb-comments element and the app id from the resources.
		assertEquals(URL_ARENA, oCarga.baseUrl);
		assertTrue(oCarga.data.contains("class=\"fb-comments\" data-href=\"" + URL_ARENA + "\""));
		assertTrue(oCarga.data.contains("appId=" + oComentario.getString(R.string.facebook_app_id) + "&"));
	}

	// The partners screen lists the site's partner links; tapping one opens it
	@Test
	public void parceiros() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		// Opened from the main screen's options menu.
		shadowOf(oPrincipal).clickMenuItem(R.id.menu_principal_parceiros);
		MaisParceirosActivity oParceiros = Robolectric.buildActivity(MaisParceirosActivity.class,
				shadowOf(oPrincipal).getNextStartedActivity()).setup().get();
		ListView lstItens = (ListView) oParceiros.findViewById(R.id.maisparceiros_lstitens);
		// Partners load asynchronously; the adapter is only set once they arrive.
		Apoio.esperar("parceiros", () -> lstItens.getAdapter() != null);
		List<String> nomes = new ArrayList<String>();
		for (int i = 0; i < lstItens.getAdapter().getCount(); i++)
			nomes.addAll(Apoio.textos(lstItens.getAdapter().getView(i, null, lstItens)));
		assertEquals(Arrays.asList("Mundo dos Blocos", "Clube da Redstone", "Pixel & Picareta", "Vila Quadrada", "Diário do Minerador"), nomes);

		// Index 1, the second partner.
		lstItens.getAdapter().getView(1, null, lstItens).findViewById(R.id.maiscelulaparceiro_lblparceiro).performClick();
		Intent oIntent = shadowOf(oParceiros).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oIntent.getAction());
		assertEquals("http://clubedaredstone.example/", oIntent.getDataString());
	}

	// ObterSobre gives the About page's content as descriptions
	@Test
	public void sobre() {
		Activity oActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Called directly, without a blog screen; the About content comes back from the call.
		ArrayList<BlogPublicacaoDescricao> oSobre = new ProxyBlog(oActivity, 320).ObterSobre();
		assertEquals(4, oSobre.size());
		assertEquals("O TazerCraft nasceu em 2012 como um canal de vídeos sobre construções em blocos e virou uma comunidade com servidor próprio, eventos e muita gente criativa.",
				oSobre.get(0).getTexto().toString());
		assertEquals(TipoMidia.Imagem, oSobre.get(1).getTipoMidia());
		assertEquals("http://www.blog.example/wp-content/uploads/2014/01/640x300/equipe-tazercraft.jpg", oSobre.get(1).getUrl());
		assertEquals(0.5, oSobre.get(1).getReducao(), 0.001);
		assertEquals(Arrays.asList("canal no YouTube"), textosDosLinks(oSobre.get(3).getTexto()));
	}

	// Sharing to Facebook shows the feed dialog with the post's link, and publishes it
	@Test
	public void compartilharNoFacebook() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		ListView lstItens = listaDoBlog(oPrincipal);
		lstItens.getAdapter().getView(0, null, lstItens).findViewById(R.id.blogcelulapublicacao_viewacoesfacebook).performClick();
		// The feed dialog appears asynchronously after the click.
		Apoio.esperar("diálogo do Facebook", () -> ShadowDialog.getLatestDialog() instanceof WebDialog);
		WebDialog oDialogo = (WebDialog) ShadowDialog.getLatestDialog();
		assertEquals(URL_ARENA, shadowOf(oDialogo).getMessage().toString());
		// Counted before publishing, so index publicados is the first new link in the feed.
		int publicados = ServicoFacebook.linksFeed().size();
		oDialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.esperar("publicação no feed", () -> ServicoFacebook.linksFeed().size() > publicados);
		assertEquals(URL_ARENA, ServicoFacebook.linksFeed().get(publicados));
	}

	// Sharing to Twitter, once signed in, tweets the post's link
	@Test
	public void compartilharNoTwitter() throws Exception {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		ListView lstItens = listaDoBlog(oPrincipal);
		// The user signed in on the Twitter screen
		Twitter.getSessionManager().setActiveSession(new TwitterSession("token-twitter-blog", 7001L, "leitor_blog"));
		try {
			lstItens.getAdapter().getView(0, null, lstItens).findViewById(R.id.blogcelulapublicacao_viewacoestwitter).performClick();
			// The confirmation dialog is already showing when the click returns.
			AlertDialog oConfirmacao = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(oPrincipal.getString(R.string.Twitter_Compartilhar_Mensagem), shadowOf(oConfirmacao).getMessage().toString());
			oConfirmacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The toast comes from the callback of the asynchronous update.
			Apoio.esperar("resposta do Twitter", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Compartilhado no Twitter.", ShadowToast.getTextOfLatestToast());
			// The tweet heads the signed-in user's timeline (the stand-in's user, setting twitter.idUsuario)
			HttpURLConnection oConexao = (HttpURLConnection) new URL("http://api.twitter.example/1.1/statuses/user_timeline.json?count=1&user_id="
					+ System.getProperty("twitter.idUsuario", "3001")).openConnection();
			oConexao.setRequestProperty("Authorization", "Bearer token-twitter-blog");
			// The link has to be the whole text field of the most recent tweet.
			assertTrue(new String(oConexao.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"text\":\"" + URL_ARENA + "\""));
		} finally {
			// Cleared even on failure, so other tests start signed out.
			Twitter.getSessionManager().setActiveSession(null);
		}
	}

	// A post with an Instagram embed wider than the screen, an image of relative address and
	// size in percent, an image link before a text link, a video of no size and tags past one row
	@Test
	public void detalheComIncorporacoesImagensLinksETagsEmVariasLinhas() {
		// Needed before the detail screen is built directly, since nothing else here runs the
		// configuration.
		Apoio.configurar();
		BlogDetalheActivity oDetalhe = Robolectric.buildActivity(BlogDetalheActivity.class,
				new Intent().putExtra("subUrl", "2015/06/bastidores-do-episodio-100/")).setup().get();
		ListView lstDetalhe = listaDoBlog(oDetalhe);
		View oCelula = lstDetalhe.getAdapter().getView(0, null, lstDetalhe);
		int largura = larguraTela(oDetalhe);

		// The Instagram embed (310 x 410) takes the screen's width, whatever the iframe's
		List<String> enderecos = new ArrayList<String>();
		// Depth-first order, so the addresses follow the post's layout.
		for (View oView : views(oCelula, WebView.class)) {
			String endereco = shadowOf((WebView) oView).getLastLoadedUrl();
			enderecos.add(endereco);
			if (endereco.contains("instagram.com")) {
				assertEquals(largura, oView.getLayoutParams().width);
				// 410 x 310 scaled to the width: 320 pixels give 410 * 320 / 310, about 423.2,
				// within the tolerance of 1.
				assertEquals(410.0 * largura / 310.0, oView.getLayoutParams().height, 1);
			}
		}
		assertEquals(Arrays.asList("http://instagram.com/p/BxQ3kLmN9pA/embed/", "http://www.blog.example/wp-content/uploads/2015/06/cidade-do-episodio-100.jpg",
				"http://www.blog.example/wp-content/uploads/2015/06/160x90/making-of.jpg"), enderecos);

		// The text link after the image link opens its own address
		TextView lblParagrafo = paragrafoView(oCelula, "O making of");
		ClickableSpan[] oLinks = ((Spanned) lblParagrafo.getText()).getSpans(0, lblParagrafo.getText().length(), ClickableSpan.class);
		// The image link before the text does not show up as a clickable span in this paragraph.
		assertEquals(1, oLinks.length);
		oLinks[0].onClick(lblParagrafo);
		assertEquals("http://www.youtube.com/user/tazercraft", shadowOf(oDetalhe).getNextStartedActivity().getDataString());

		// The video iframe of no size gets the player's 310 x 177 at the screen's width
		View oVideo = primeiraView(oCelula, YouTubeThumbnailView.class);
		assertEquals("mK4pZ8wQ2cE", oVideo.getTag());
		assertEquals(largura, ((View) oVideo.getParent()).getLayoutParams().width);
		// The size is checked on the thumbnail's parent: 320 pixels give 177 * 320 / 310, about
		// 182.7.
		assertEquals(177.0 * largura / 310.0, ((View) oVideo.getParent()).getLayoutParams().height, 1);

		// All ten tags are shown, the last one on a row of its own
		ViewGroup oLinhas = (ViewGroup) oCelula.findViewById(R.id.blogcelulapublicacao_viewtagsbotoes);
		// Ten TextViews across all the rows together.
		assertEquals(10, views(oLinhas, TextView.class).size());
		// The last row holds only the last tag.
		assertEquals(Arrays.asList("Agradecimentos"), Apoio.textos(oLinhas.getChildAt(oLinhas.getChildCount() - 1)));
	}

	// Recreated (rotation), the detail screen and the main screen load their lists, and the
	// detail screen refreshes and pages
	@Test
	public void telasRecriadasCarregamAtualizamEPaginam() {
		// Unlike abrirModulo, the main screen here is started with the intent configurar returns.
		ActivityController<PrincipalActivity> oPrincipal = Robolectric.buildActivity(PrincipalActivity.class, Apoio.configurar()).setup();
		MenuLateralAdapter oMenu = new InfosAplicativoLocal(oPrincipal.get()).obterGeral_MenuLateral();
		for (int i = 0; i < oMenu.getCount(); i++)
			if (oMenu.getItem(i).getModulo() == EnumModulo.Blog.getValue())
				oPrincipal.get().selecionarMenu(i);
		listaDoBlog(oPrincipal.get());
		// recreate stands for a rotation: the activity is torn down and built again.
		oPrincipal.recreate();
		// The recreated main screen shows its first module, the YouTube channel
		Apoio.esperar("canal", () -> oPrincipal.get().findViewById(R.id.youtube_lstitens) != null
				&& oPrincipal.get().findViewById(R.id.youtube_lstitens).getVisibility() == View.VISIBLE);

		ActivityController<BlogDetalheActivity> oControle = Robolectric.buildActivity(BlogDetalheActivity.class,
				new Intent().putExtra("subUrl", "category/tutoriais/").putExtra("titulo", "Tutoriais")).setup();
		listaDoBlog(oControle.get());
		oControle.recreate();
		BlogDetalheActivity oDetalhe = oControle.get();
		listaDoBlog(oDetalhe);
		// The refresh reloads the list, which is waited for again before counting.
		shadowOf(oDetalhe).clickMenuItem(R.id.menu_blogdetalhe_atualizar);
		ListView lstItens = listaDoBlog(oDetalhe);
		BlogPublicacaoAdapter oLista = (BlogPublicacaoAdapter) lstItens.getAdapter();
		// After the refresh the list is back at its first page: four posts and the paging cell.
		assertEquals(5, oLista.getCount());
		oLista.getView(oLista.getCount() - 1, null, lstItens);
		Apoio.esperar("página 2 de Tutoriais", () -> oLista.getCount() == 9);
	}

	// A search that finds nothing leaves the list hidden once loaded
	@Test
	public void buscaSemResultado() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Blog);
		listaDoBlog(oPrincipal);
		MenuActivity oMenu = abrirCategorias(oPrincipal);
		((TextView) oMenu.findViewById(R.id.menu_txtbuscar)).setText("xyzzy");
		oMenu.findViewById(R.id.menu_btnbuscar).performClick();
		devolverMenu(oPrincipal, oMenu);
		BlogFragment oBlog = (BlogFragment) oPrincipal.obterFragmentAtual();
		// The loading indicator turning INVISIBLE marks the end of the load.
		Apoio.esperar("fim da carga", () -> oBlog.getView() != null
				&& oBlog.getView().findViewById(R.id.blog_loadingitens).getVisibility() == View.INVISIBLE);
		assertEquals(View.INVISIBLE, oBlog.getView().findViewById(R.id.blog_lstitens).getVisibility());
	}

	// --- apoio ---

	/** The blog list of the screen, once loaded. */
	private static ListView listaDoBlog(final Activity pTela) {
		// The list counts as loaded once it has an adapter and is VISIBLE.
		Apoio.esperar("lista do blog", () -> {
			ListView lst = lista(pTela);
			return lst != null && lst.getAdapter() != null && lst.getVisibility() == View.VISIBLE;
		});
		return lista(pTela);
	}

	private static ListView lista(Activity pTela) {
		if (pTela instanceof PrincipalActivity) {
			// The current fragment must be a BlogFragment; its view is null until it has been
			// created.
			BlogFragment oBlog = (BlogFragment) ((PrincipalActivity) pTela).obterFragmentAtual();
			return oBlog.getView() == null ? null : (ListView) oBlog.getView().findViewById(R.id.blog_lstitens);
		}
		return (ListView) pTela.findViewById(R.id.blog_lstitens);
	}

	private static List<String> titulos(ListView pLista) {
		BlogPublicacaoAdapter oLista = (BlogPublicacaoAdapter) pLista.getAdapter();
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < oLista.getCount(); i++)
			if (oLista.getItem(i).getTitulo() != null)
				titulos.add(oLista.getItem(i).getTitulo().getTexto());
		return titulos;
	}

	/** Opens the categories screen from the main screen's options menu. */
	private static MenuActivity abrirCategorias(PrincipalActivity pPrincipal) {
		shadowOf(pPrincipal).clickMenuItem(R.id.menu_principal_listas);
		IntentForResult oPedido = shadowOf(pPrincipal).getNextStartedActivityForResult();
		// 800 is the request code the main screen starts the categories screen with.
		assertEquals(800, oPedido.requestCode);
		return Robolectric.buildActivity(MenuActivity.class, oPedido.intent).setup().get();
	}

	/** Hands the categories screen's result back to the main screen. */
	private static void devolverMenu(PrincipalActivity pPrincipal, MenuActivity pMenu) {
		assertTrue(pMenu.isFinishing());
		// The request is named by an intent for MenuActivity, the activity that was started for
		// result.
		shadowOf(pPrincipal).receiveResult(new Intent(pPrincipal, MenuActivity.class), shadowOf(pMenu).getResultCode(),
				shadowOf(pMenu).getResultIntent());
	}

	private static int larguraTela(Activity pTela) {
		Point oTamanho = new Point();
		// The display width in pixels, which the layout widths are compared with.
		pTela.getWindowManager().getDefaultDisplay().getSize(oTamanho);
		return oTamanho.x;
	}

	private static Spanned paragrafo(View pCelula, String pInicio) {
		return (Spanned) paragrafoView(pCelula, pInicio).getText();
	}

	private static TextView paragrafoView(View pCelula, String pInicio) {
		ViewGroup oDescricao = (ViewGroup) pCelula.findViewById(R.id.blogcelulapublicacao_viewdescricao);
		for (int i = 0; i < oDescricao.getChildCount(); i++) {
			View oFilho = oDescricao.getChildAt(i);
			// Only the description's direct children are searched; the first one whose text starts
			// with pInicio wins, and none gives an AssertionError.
			if (oFilho instanceof TextView && ((TextView) oFilho).getText().toString().startsWith(pInicio))
				return (TextView) oFilho;
		}
		throw new AssertionError("sem parágrafo " + pInicio);
	}

	private static TextView textView(View pView, String pTexto) {
		// Depth-first, first exact match; null if nothing matches.
		if (pView instanceof TextView && ((TextView) pView).getText().toString().equals(pTexto))
			return (TextView) pView;
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				TextView oAchado = textView(((ViewGroup) pView).getChildAt(i), pTexto);
				if (oAchado != null)
					return oAchado;
			}
		return null;
	}

	/** The views of the class under pView, in order. */
	private static List<View> views(View pView, Class<?> pClasse) {
		List<View> lista = new ArrayList<View>();
		// The view itself comes before its descendants.
		if (pClasse.isInstance(pView))
			lista.add(pView);
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
				lista.addAll(views(((ViewGroup) pView).getChildAt(i), pClasse));
		return lista;
	}

	private static View primeiraView(View pView, Class<?> pClasse) {
		if (pClasse.isInstance(pView))
			return pView;
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				View oAchada = primeiraView(((ViewGroup) pView).getChildAt(i), pClasse);
				if (oAchada != null)
					return oAchada;
			}
		return null;
	}

	/** The colour of the last colour span that covers exactly pTrecho. */
	private static int corEm(Spanned pTexto, String pTrecho) {
		// A run that is not in the text gives -1, no span starts there, and the assertNotNull
		// below fails.
		int inicio = pTexto.toString().indexOf(pTrecho);
		Integer cor = null;
		for (ForegroundColorSpan oCor : pTexto.getSpans(inicio, inicio + pTrecho.length(), ForegroundColorSpan.class))
			if (pTexto.getSpanStart(oCor) == inicio && pTexto.getSpanEnd(oCor) == inicio + pTrecho.length())
				cor = oCor.getForegroundColor();
		assertNotNull("sem cor em " + pTrecho, cor);
		return cor;
	}

	private static List<String> textosDosLinks(Spanned pTexto) {
		List<String> textos = new ArrayList<String>();
		for (ClickableSpan oLink : pTexto.getSpans(0, pTexto.length(), ClickableSpan.class))
			textos.add(pTexto.subSequence(pTexto.getSpanStart(oLink), pTexto.getSpanEnd(oLink)).toString());
		return textos;
	}
}
