/*
 * Checks what the configuration step leaves behind. Apoio.configurar runs the fetch and returns
 * the intent it ended with. The stored values are then read back through InfosAplicativoLocal on
 * the application context, the same storage the app reads. The second test takes the server down
 * so that ProcessarAplicativoActivity shows its retry button, then brings the server back and
 * checks that retrying completes the flow and finishes the screen.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsatro.blogonapp.entity.MenuLateralAdapter;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import servidor.ExecutorTestes;
import servidor.ServidorStub;

/** The configuration: ProcessarAplicativoActivity fetches the app, stores it and opens the main screen. */
@RunWith(ExecutorTestes.class)
public class ConfiguracaoTest {

	@Test
	public void guardaAsConfiguracoesEOMenuEAbreAPrincipal() {
		Intent oIntent = Apoio.configurar();
		assertEquals(PrincipalActivity.class.getName(), oIntent.getComponent().getClassName());

		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(RuntimeEnvironment.getApplication());
		assertEquals("TazerCraft", oInfo.obterGeral_Nome());
		assertEquals("#1F2A36", oInfo.obterGeral_CorBarraSuperior());
		assertEquals("#263238", oInfo.obterGeral_CorMenuLateral());
		assertEquals("stub-youtube-api-key", oInfo.obterYoutube_ApiKey());
		assertEquals("http://localhost/instagram/retorno", oInfo.obterInstagram_RedirectUri());
		assertEquals("contato@blog.example", oInfo.obterContatos_Email());
		assertEquals("100000000013", oInfo.obterNotificacao_GmcSenderId());
		assertEquals("1.0", oInfo.obterGeral_VersaoAndroid());
		// Only checks that some update time was stored; the value itself is not compared.
		assertTrue(!oInfo.obterGeral_DataUltimaAtualizacaoAplicativo().isEmpty());

		MenuLateralAdapter oMenu = oInfo.obterGeral_MenuLateral();
		List<String> textos = new ArrayList<String>();
		List<String> valores = new ArrayList<String>();
		for (int i = 0; i < oMenu.getCount(); i++) {
			textos.add(oMenu.getItem(i).getTexto());
			valores.add(oMenu.getItem(i).getValor());
		}
		assertEquals("[Youtube, Instagram, Facebook, Twitter, Blog, Contato, Configurar notificações, Powered By MySocialBox]", textos.toString());
		// Values line up with the texts by position: the first four belong to Youtube, Instagram,
		// Facebook and Twitter, and the remaining values are not checked.
		assertEquals("[UCcanalTazer, 1001, tazercraft, 2001]", valores.subList(0, 4).toString());
	}

	@Test
	public void semServidorMostraTentarNovamenteQueBuscaDeNovo() throws Exception {
		// The finally block restarts the server even if the wait or the assertion fails, so later
		// tests are not left without it.
		ServidorStub.parar();
		final Activity oProcessar;
		try {
			oProcessar = Robolectric.buildActivity(ProcessarAplicativoActivity.class).setup().get();
			Apoio.esperar("tentar novamente", () -> oProcessar.findViewById(R.id.processaraplicativo_btntentarnovamente).getVisibility() == View.VISIBLE);
			assertTrue(Apoio.textos(oProcessar.getWindow().getDecorView()).contains(oProcessar.getString(R.string.TentarNovamente)));
		} finally {
			ServidorStub.iniciar();
		}

		// This click happens with the server running again, so the retry's fetch succeeds,
		// PrincipalActivity is started and the processing screen finishes itself.
		oProcessar.findViewById(R.id.processaraplicativo_btntentarnovamente).performClick();
		Apoio.esperar("principal", () -> shadowOf(oProcessar).peekNextStartedActivity() != null);
		assertEquals(PrincipalActivity.class.getName(), shadowOf(oProcessar).getNextStartedActivity().getComponent().getClassName());
		assertTrue(oProcessar.isFinishing());
	}
}
