/*
 * Runs the app under Robolectric with the custom runner and checks the push side of the app.
 * Opening the main screen registers the device with the test server, unless an id is already
 * stored. The settings screen lists one switch per side-menu module; turning a switch off stores
 * that locally and sends it to the server as a restriction for the device. A broadcast push posts
 * a notification whose tap intent opens the module it names. Every test reads and writes the same
 * local settings, so what is stored before a screen opens decides what that screen shows.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;

import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.MenuLateralAdapter;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import servidor.ExecutorTestes;
import servidor.ServicoSocialBox;

/** Push registration, the notification settings screen and a received push. */
@RunWith(ExecutorTestes.class)
public class NotificacoesTest {

	/**
	 * Tests write settings through this before opening a screen and read it afterwards to see what
	 * the screen stored.
	 */
	private final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(RuntimeEnvironment.getApplication());

	/** The switch of the settings row at the index (each row: text, switch, line). */
	private static Switch chave(PrincipalActivity pPrincipal, int pIndice) {
		// Each child of the fragment's root view is one row, and child 1 of a row is its switch; a
		// different row layout makes these casts throw ClassCastException.
		ViewGroup oLista = (ViewGroup) pPrincipal.obterFragmentAtual().getView();
		return (Switch) ((ViewGroup) oLista.getChildAt(pIndice)).getChildAt(1);
	}

	/** The value of the side-menu entry of the module. */
	private String valorDoMenu(EnumModulo pModulo) {
		MenuLateralAdapter oMenu = oInfo.obterGeral_MenuLateral();
		for (int i = 0; i < oMenu.getCount(); i++) {
			// Matches on the module's numeric value and returns the first matching entry; the push
			// test sends that value as valorMenuSelecionado.
			if (oMenu.getItem(i).getModulo() == pModulo.getValue())
				return oMenu.getItem(i).getValor();
		}
		// Fails the test instead of returning null when the stored side menu has no entry for the
		// module.
		throw new AssertionError("sem menu " + pModulo);
	}

	@Test
	public void abrirTelaPrincipalRegistraODispositivo() {
		Apoio.abrirModulo(EnumModulo.Contatos);
		// The id is not stored as soon as the screen opens, so the test polls until it is
		// non-empty before reading it.
		Apoio.esperar("id do dispositivo", () -> !oInfo.obterGeral_IdDispositivo().isEmpty());

		// The stored id is the key under which the test server keeps the device's token;
		// Integer.valueOf throws if the id is not numeric.
		String token = ServicoSocialBox.dispositivos().get(Integer.valueOf(oInfo.obterGeral_IdDispositivo()));
		// The token must carry the stored sender id between the prefix and a trailing part; on
		// failure the assertion message shows the token.
		assertTrue(token, token.startsWith("gcm-" + oInfo.obterNotificacao_GmcSenderId() + "-"));
	}

	@Test
	public void comIdGuardadoNaoRegistraDeNovo() throws Exception {
		oInfo.setarGeral_IdDispositivo("999");
		Apoio.abrirModulo(EnumModulo.Contatos);
		// When nothing should happen there is no event to wait for, so the test sleeps and then
		// drains the main looper. Any registration then has its chance to overwrite the id before
		// the check that it still reads 999.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("999", oInfo.obterGeral_IdDispositivo());
	}

	@Test
	public void chavesGuardamADesligadaEEnviamARestricao() {
		// Stored before the screen opens, so the second row must come up unchecked while the first
		// stays checked.
		oInfo.adicionarNotificacaoDesligada("8");
		PrincipalActivity oPrincipal = Apoio.abrirModulo(EnumModulo.Configuracoes);
		Apoio.esperar("id do dispositivo", () -> !oInfo.obterGeral_IdDispositivo().isEmpty());
		// Parsed once, because the wait lambdas below capture it.
		final int idDispositivo = Integer.parseInt(oInfo.obterGeral_IdDispositivo());

		assertEquals(Arrays.asList("Youtube", "Instagram", "Facebook"), Apoio.textos(oPrincipal.obterFragmentAtual().getView()));
		assertTrue(chave(oPrincipal, 0).isChecked());
		assertFalse(chave(oPrincipal, 1).isChecked());

		// Turning the first switch off must send restriction 6 for this device and also store 6
		// locally. The wait covers the server call, so the local check after it is not racing.
		chave(oPrincipal, 0).performClick();
		Apoio.esperar("restrição do Youtube", () -> ServicoSocialBox.restricoes(idDispositivo).contains(6));
		assertTrue(oInfo.verificarNotificacaoDesligada("6"));

		// A second click turns the switch back on, which must remove the restriction on the server
		// and in local storage.
		chave(oPrincipal, 0).performClick();
		Apoio.esperar("restrição do Youtube removida", () -> !ServicoSocialBox.restricoes(idDispositivo).contains(6));
		assertFalse(oInfo.verificarNotificacaoDesligada("6"));
	}

	@Test
	public void soOsModulosDoMenuTemChave() {
		// Keeps the full side menu, clears the stored one and adds back only the Configuracoes and
		// Instagram entries. The settings screen must then show a single row, Instagram, so the
		// settings module itself never gets a switch.
		Apoio.configurar();
		MenuLateralAdapter oMenu = oInfo.obterGeral_MenuLateral();
		oInfo.RemoverMenuLateral();
		for (EnumModulo modulo : new EnumModulo[] { EnumModulo.Configuracoes, EnumModulo.Instagram }) {
			for (int i = 0; i < oMenu.getCount(); i++) {
				if (oMenu.getItem(i).getModulo() == modulo.getValue())
					oInfo.AdicionarMenuLateral(oMenu.getItem(i));
			}
		}
		PrincipalActivity oPrincipal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		// Drains the looper so the opening fragment is in place before its rows are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Instagram"), Apoio.textos(oPrincipal.obterFragmentAtual().getView()));
	}

	@Test
	public void pushMostraNotificacaoQueAbreOMenu() {
		Apoio.configurar();
		Application oApp = RuntimeEnvironment.getApplication();
		// Builds the broadcast a push delivery sends, with the app package as category and the
		// title, text and menu value as extras.
		Intent oPush = new Intent("com.google.android.c2dm.intent.RECEIVE");
		oPush.addCategory("com.valsatro.tazercraft");
		oPush.putExtra("titulo", "Novas fotos");
		oPush.putExtra("mensagem", "Veja as fotos de hoje");
		oPush.putExtra("valorMenuSelecionado", valorDoMenu(EnumModulo.Instagram));
		oApp.sendBroadcast(oPush);
		// Runs the receiver and whatever it posts before the notification manager is read.
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> lista = shadowOf((NotificationManager) oApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, lista.size());
		assertEquals("Novas fotos", lista.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Veja as fotos de hoje", lista.get(0).extras.getString(Notification.EXTRA_TEXT));

		// Takes the intent saved in the notification's PendingIntent and opens the main screen
		// with it; the module named in the push must be the one shown.
		Intent oAbrir = shadowOf(lista.get(0).contentIntent).getSavedIntent();
		PrincipalActivity oPrincipal = Robolectric.buildActivity(PrincipalActivity.class, oAbrir).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(oPrincipal.obterFragmentAtual() instanceof InstagramFragment);
	}
}
