/*
 * Drives the main screen under Robolectric. Tests cover the stored side menu and the module each
 * entry or incoming intent opens, and the options menu items for lists, partners and refresh,
 * along with how their results reload the module. They also check the contact screen's outgoing
 * intents, the ad banner, screen tracking and the credit entry. The helpers act as a user would:
 * they find side-menu cells or contact rows by their visible text and click them, and they build
 * the options menu by hand. Extras placed on the activity's intent carry a module's state, and a
 * switch to another module must clear them.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.tazercraft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import servidor.ExecutorTestes;

/** The main screen: side menu, modules, options menu; the contact screen and the credit entry. */
@RunWith(ExecutorTestes.class)
public class PrincipalTest {

	private static Fragment fragmentNaTela(PrincipalActivity pPrincipal) {
		// Looks the fragment up by its container id, so the result is whatever the last committed
		// transaction actually put on screen.
		return pPrincipal.getSupportFragmentManager().findFragmentById(R.id.principal_conteudo);
	}

	/** The options menu as the action bar builds it. */
	private static Menu menuDeOpcoes(PrincipalActivity pPrincipal) {
		// PopupMenu only supplies an empty Menu. Create must run before prepare, so that prepare
		// can set the visibility of items that create inflated.
		Menu oMenu = new PopupMenu(pPrincipal, pPrincipal.findViewById(R.id.principal_conteudo)).getMenu();
		pPrincipal.onCreateOptionsMenu(oMenu);
		pPrincipal.onPrepareOptionsMenu(oMenu);
		return oMenu;
	}

	/** Taps the side-menu cell with the text, as the user does. */
	private static void tocarMenu(PrincipalActivity pPrincipal, String pTexto) {
		ListView lstMenu = (ListView) pPrincipal.findViewById(R.id.principal_lstmenu);
		for (int i = 0; i < lstMenu.getAdapter().getCount(); i++) {
			// Builds a fresh cell for each position instead of reading laid-out children, so this
			// works whatever the list has drawn; the click goes to the label view.
			View oCelula = lstMenu.getAdapter().getView(i, null, lstMenu);
			TextView lblItem = (TextView) oCelula.findViewById(R.id.celulamenu_lblitem);
			if (lblItem.getText().toString().equals(pTexto)) {
				lblItem.performClick();
				// Drains the main looper so fragment changes posted by the click have run before
				// the caller asserts.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails with the text when no cell matches, instead of returning without a tap.
		throw new AssertionError("sem menu " + pTexto);
	}

	/** Taps the row of the contact screen with the text. */
	private static Intent tocarContato(PrincipalActivity pPrincipal, String pTexto) {
		ViewGroup oLista = (ViewGroup) fragmentNaTela(pPrincipal).getView();
		for (int i = 0; i < oLista.getChildCount(); i++) {
			// The first child of each row is its label, and the text must match exactly.
			TextView lblTexto = (TextView) ((ViewGroup) oLista.getChildAt(i)).getChildAt(0);
			if (lblTexto.getText().toString().equals(pTexto)) {
				lblTexto.performClick();
				final ShadowActivity oShadow = shadowOf(pPrincipal);
				// The activity may start later, so the wait only peeks; the get then consumes it,
				// and the next tap returns its own intent rather than this one.
				Apoio.esperar("contato " + pTexto, () -> oShadow.peekNextStartedActivity() != null);
				return oShadow.getNextStartedActivity();
			}
		}
		throw new AssertionError("sem contato " + pTexto);
	}

	@Test
	public void mostraOMenuGuardadoEOModuloEscolhido() {
		Apoio.configurar();
		PrincipalActivity oPrincipal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		assertEquals("TazerCraft", oPrincipal.getActionBar().getTitle());
		ListView lstMenu = (ListView) oPrincipal.findViewById(R.id.principal_lstmenu);
		List<String> menu = new ArrayList<String>();
		for (int i = 0; i < lstMenu.getAdapter().getCount(); i++)
			menu.addAll(Apoio.textos(lstMenu.getAdapter().getView(i, null, lstMenu)));
		// Each cell's texts are flattened into one list: the module cells in stored order, then
		// the notification settings and credit cells.
		assertEquals("[Youtube, Instagram, Facebook, Twitter, Blog, Contato, Configurar notificações, Powered By MySocialBox]", menu.toString());
		assertTrue(fragmentNaTela(oPrincipal) instanceof YoutubeFragment);

		// O botao da action bar abre o menu lateral
		DrawerLayout drawer = (DrawerLayout) oPrincipal.findViewById(R.id.principal_drawer);
		// android.R.id.home is the action bar's home button; the drawer animation has to run
		// before its open state can be checked.
		shadowOf(oPrincipal).clickMenuItem(android.R.id.home);
		Apoio.animar(oPrincipal);
		assertTrue(drawer.isDrawerOpen(Gravity.START));

		// Choosing an entry swaps the fragment and also closes the drawer. Closing is animated, so
		// animar runs again before the closed check.
		tocarMenu(oPrincipal, "Contato");
		assertTrue(fragmentNaTela(oPrincipal) instanceof MaisContatoFragment);
		Apoio.animar(oPrincipal);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		tocarMenu(oPrincipal, "Configurar notificações");
		assertTrue(fragmentNaTela(oPrincipal) instanceof NotificacoesFragment);
	}

	@Test
	public void notificacaoAbreOMenuQueElaIndica() {
		Apoio.configurar();
		// With tazercraft as valorMenuSelecionado the Facebook module opens, and the hashtag extra
		// stays on the intent for that module.
		Intent oIntent = new Intent().putExtra("valorMenuSelecionado", "tazercraft").putExtra("hashtag", "mar");
		PrincipalActivity oPrincipal = Robolectric.buildActivity(PrincipalActivity.class, oIntent).setup().get();
		assertTrue(fragmentNaTela(oPrincipal) instanceof FacebookFragment);
		assertTrue(oPrincipal.getIntent().hasExtra("hashtag"));

		// Os extras de um modulo nao passam para outro
		tocarMenu(oPrincipal, "Blog");
		assertTrue(fragmentNaTela(oPrincipal) instanceof BlogFragment);
		assertFalse(oPrincipal.getIntent().hasExtra("hashtag"));
	}

	@Test
	public void listasDoModuloAbremOMenuESuaEscolhaRecarregaOModulo() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		ShadowActivity oShadow = shadowOf(oPrincipal);
		// In the Youtube module only the lists item is visible; partners appears later, in Blog.
		assertTrue(menuDeOpcoes(oPrincipal).findItem(R.id.menu_principal_listas).isVisible());
		assertFalse(menuDeOpcoes(oPrincipal).findItem(R.id.menu_principal_parceiros).isVisible());
		oShadow.clickMenuItem(R.id.menu_principal_listas);
		// The lists item starts MenuActivity for a result, passing the module value and the
		// channel id it should show.
		ShadowActivity.IntentForResult oMenu = oShadow.getNextStartedActivityForResult();
		assertEquals(MenuActivity.class.getName(), oMenu.intent.getComponent().getClassName());
		assertEquals(EnumModulo.Youtube.getValue(), oMenu.intent.getIntExtra("menuExibido", 0));
		assertEquals("UCcanalTazer", oMenu.intent.getStringExtra("idCanal"));

		Fragment antes = fragmentNaTela(oPrincipal);
		// The returned valorSelecionado becomes the playlist extra and buscar is copied over. The
		// reference check against the old fragment proves a new YoutubeFragment was created rather
		// than the old one reused.
		oShadow.receiveResult(oMenu.intent, Activity.RESULT_OK, new Intent().putExtra("valorSelecionado", "musica").putExtra("buscar", true));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("musica", oPrincipal.getIntent().getStringExtra("playlist"));
		assertTrue(oPrincipal.getIntent().getBooleanExtra("buscar", false));
		assertTrue(fragmentNaTela(oPrincipal) instanceof YoutubeFragment);
		assertTrue(fragmentNaTela(oPrincipal) != antes);

		tocarMenu(oPrincipal, "Blog");
		// Switching to Blog drops playlist from the intent.
		assertNull(oPrincipal.getIntent().getStringExtra("playlist"));
		assertTrue(menuDeOpcoes(oPrincipal).findItem(R.id.menu_principal_parceiros).isVisible());
		oShadow.clickMenuItem(R.id.menu_principal_parceiros);
		assertEquals(MaisParceirosActivity.class.getName(), oShadow.getNextStartedActivity().getComponent().getClassName());
		oShadow.clickMenuItem(R.id.menu_principal_listas);
		oMenu = oShadow.getNextStartedActivityForResult();
		assertEquals(EnumModulo.Blog.getValue(), oMenu.intent.getIntExtra("menuExibido", 0));
		// In Blog the chosen value goes into subUrl instead of playlist, and it is there right
		// after receiveResult, with no looper drain.
		oShadow.receiveResult(oMenu.intent, Activity.RESULT_OK, new Intent().putExtra("valorSelecionado", "category/jogos"));
		assertEquals("category/jogos", oPrincipal.getIntent().getStringExtra("subUrl"));
	}

	@Test
	public void atualizarRecarregaAListaNaTela() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Youtube);
		final MenuItem oAtualizar = menuDeOpcoes(oPrincipal).findItem(R.id.menu_principal_atualizar);
		// Selecting refresh sets an action view on the item while the list reloads, and the view
		// is cleared when the reload ends. A null view therefore marks completion.
		oPrincipal.onOptionsItemSelected(oAtualizar);
		assertNotNull(oAtualizar.getActionView());
		Apoio.esperar("lista recarregada", () -> oAtualizar.getActionView() == null);
	}

	@Test
	public void contatoAbreOSiteOEmailEAPaginaDeCadaModulo() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Contatos);
		// Row order: site, email, then one row per module.
		assertEquals("[Site, Email, Youtube, Instagram, Facebook, Twitter, Blog]", Apoio.textos(fragmentNaTela(oPrincipal).getView()).toString());

		assertEquals("http://www.blog.example/", tocarContato(oPrincipal, "Site").getDataString());
		// The started intent wraps the SENDTO mailto intent in EXTRA_INTENT, so the address is
		// read from the inner intent.
		Intent oEmail = tocarContato(oPrincipal, "Email").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, oEmail.getAction());
		assertEquals("mailto", oEmail.getData().getScheme());
		assertEquals("contato@blog.example", oEmail.getData().getSchemeSpecificPart());
		assertEquals("https://www.youtube.com/channel/UCcanalTazer", tocarContato(oPrincipal, "Youtube").getDataString());
		assertEquals("https://instagram.com/tazercraft", tocarContato(oPrincipal, "Instagram").getDataString());
		assertEquals("http://www.facebook.com/tazercraft", tocarContato(oPrincipal, "Facebook").getDataString());
		assertEquals("https://twitter.com/intent/user?user_id=2001", tocarContato(oPrincipal, "Twitter").getDataString());
		assertEquals("http://www.blog.example/", tocarContato(oPrincipal, "Blog").getDataString());
	}

	@Test
	public void propagandaEAnaliseDasTelas() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Facebook);
		// Finds the banner by the literal view id 1004; its only text must be the ad label.
		View oBanner = fragmentNaTela(oPrincipal).getView().findViewById(1004);
		assertEquals("[Anúncio]", Apoio.textos(oBanner).toString());

		// O anuncio de tela inteira (900) nao vem do servico de anuncios: nada se abre
		shadowOf(oPrincipal).callOnActivityResult(900, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(oPrincipal).getNextStartedActivity());

		List<String> hits = new ArrayList<String>();
		// Screen hits are read from the EasyTracker log tag, and at least one must carry both
		// cd=principal and t=appview.
		for (ShadowLog.LogItem oItem : ShadowLog.getLogsForTag("EasyTracker"))
			hits.add(oItem.msg);
		assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("&cd=principal") && h.contains("&t=appview")));
	}

	@Test
	public void creditoAbreSuaPaginaNoNavegador() {
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Contatos);
		// The credit cell opens an ACTION_VIEW intent and leaves the current fragment on screen.
		tocarMenu(oPrincipal, "Powered By MySocialBox");
		Intent oIntent = shadowOf(oPrincipal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oIntent.getAction());
		assertEquals("http://www.vendor.example", oIntent.getDataString());
		assertTrue(fragmentNaTela(oPrincipal) instanceof MaisContatoFragment);
	}
}
