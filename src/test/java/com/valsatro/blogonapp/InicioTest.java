/*
 * Checks how NavegacaoInicialActivity routes from stored state. gravar writes the last update time
 * and the version through InfosAplicativoLocal. abrirInicio builds the activity and reads the
 * class of the first screen it starts.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valsatro.blogonapp.util.InfosAplicativoLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import servidor.ExecutorTestes;

/** The start: NavegacaoInicialActivity routes to processing or to the main screen. */
@RunWith(ExecutorTestes.class)
public class InicioTest {

	private String abrirInicio() {
		Activity oInicio = Robolectric.buildActivity(NavegacaoInicialActivity.class).setup().get();
		Intent oIntent = shadowOf(oInicio).getNextStartedActivity();
		return oIntent.getComponent().getClassName();
	}

	/**
	 * Stores the time pHorasAtras hours before now, formatted in UTC; for example, 144 hours goes
	 * 144 * 3600000 = 518,400,000 ms back.
	 */
	private void gravar(long pHorasAtras, String pVersao) {
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formato.setTimeZone(TimeZone.getTimeZone("UTC"));
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(RuntimeEnvironment.getApplication());
		oInfo.setarGeral_DataUltimaAtualizacaoAplicativo(formato.format(new Date(System.currentTimeMillis() - pHorasAtras * 3600000L)));
		oInfo.setarGeral_VersaoAndroid(pVersao);
	}

	@Test
	public void primeiraExecucaoVaiParaOProcessamento() {
		// With nothing stored, the app has to fetch its configuration first.
		assertEquals(ProcessarAplicativoActivity.class.getName(), abrirInicio());
	}

	@Test
	public void execucaoRecenteNaMesmaVersaoVaiParaAPrincipal() {
		// An update six days old with version 1.0, the version that ConfiguracaoTest sees stored
		// after configuring, counts as current.
		gravar(24 * 6, "1.0");
		assertEquals(PrincipalActivity.class.getName(), abrirInicio());
	}

	@Test
	public void atualizacaoAntigaOuOutraVersaoVaiParaOProcessamento() {
		// Eight days counts as too old, so the cut-off lies somewhere between six and eight days.
		gravar(24 * 8, "1.0");
		assertEquals(ProcessarAplicativoActivity.class.getName(), abrirInicio());
		// An update only one hour old still goes to processing, because version 0.9 differs.
		gravar(1, "0.9");
		assertEquals(ProcessarAplicativoActivity.class.getName(), abrirInicio());
	}
}
