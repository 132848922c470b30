/*
 * Test helpers shared by the Robolectric tests. esperar polls a condition while idling the main
 * looper, and the other helpers use it to wait for background work whose results are posted to the
 * main thread. configurar runs the configuration activity, and abrirModulo builds on it to open
 * the main screen on a module. textos walks a view tree, and animar and salvarTela draw the decor
 * view. They run on the test thread that owns Robolectric's main looper.
 */
package com.valsatro.blogonapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsatro.blogonapp.entity.EnumModulo;
import com.valsatro.blogonapp.entity.MenuLateralAdapter;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in the tests and the start: waits on the main looper for the app's background
 * work, runs the configuration from the stub server, opens the main screen on a module, reads
 * what a screen shows.
 */
public final class Apoio {
	private Apoio() {
	}

	/** Idles the main looper until the condition holds, for at most 20 seconds. */
	public static void esperar(String pDescricao, BooleanSupplier pCondicao) {
		// Wall-clock deadline, 20 seconds after the first call.
		long limite = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs what worker threads posted, so their results are delivered before
			// the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (pCondicao.getAsBoolean())
				return;
			// Tested after the condition, so a condition that holds at the deadline still passes;
			// fail throws and ends the loop.
			if (System.currentTimeMillis() > limite)
				fail("esperou em vão: " + pDescricao);
			try {
				// The short sleep gives the background threads time between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs ProcessarAplicativoActivity against the stub server until it opens the main screen. */
	public static Intent configurar() {
		final Activity oProcessar = Robolectric.buildActivity(ProcessarAplicativoActivity.class).setup().get();
		// peek leaves the intent queued; getNextStartedActivity then pops it, so the caller gets
		// the intent the main screen is started with.
		esperar("configuração", () -> shadowOf(oProcessar).peekNextStartedActivity() != null);
		return shadowOf(oProcessar).getNextStartedActivity();
	}

	/** Configures the app and opens the main screen on the module's menu entry. */
	public static PrincipalActivity abrirModulo(EnumModulo pModulo, Intent pIntent) {
		configurar();
		// Built with pIntent, not with the intent configurar returned.
		PrincipalActivity oPrincipal = Robolectric.buildActivity(PrincipalActivity.class, pIntent).setup().get();
		MenuLateralAdapter oMenu = new InfosAplicativoLocal(oPrincipal).obterGeral_MenuLateral();
		// The first menu entry whose module matches is selected.
		for (int i = 0; i < oMenu.getCount(); i++) {
			if (oMenu.getItem(i).getModulo() == pModulo.getValue()) {
				oPrincipal.selecionarMenu(i);
				// Runs what the selection posted to the main looper before the screen is returned.
				shadowOf(Looper.getMainLooper()).idle();
				return oPrincipal;
			}
		}
		throw new IllegalArgumentException("sem menu " + pModulo);
	}

	public static PrincipalActivity abrirModulo(EnumModulo pModulo) {
		return abrirModulo(pModulo, new Intent());
	}

	/** The texts of the visible TextViews (buttons included) under the view, in order. */
	public static List<String> textos(View pView) {
		List<String> lista = new ArrayList<String>();
		juntarTextos(pView, lista);
		return lista;
	}

	private static void juntarTextos(View pView, List<String> pLista) {
		// A view that is not VISIBLE hides its whole subtree; the walk is depth-first, parent
		// before children, and empty texts are skipped.
		if (pView.getVisibility() != View.VISIBLE)
			return;
		if (pView instanceof TextView && ((TextView) pView).getText().length() > 0)
			pLista.add(((TextView) pView).getText().toString());
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
				juntarTextos(((ViewGroup) pView).getChildAt(i), pLista);
		}
	}

	/** Plays the screen's animations (the drawer's slide): a second of frames, each drawn. */
	public static void animar(Activity pActivity) {
		// A 1 x 1 canvas is enough because the frames only need drawing, not keeping; 20 steps of
		// 50 ms make one second.
		Canvas oCanvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pActivity.getWindow().getDecorView().draw(oCanvas);
		}
	}

	/** Lays the screen out and saves it as a PNG. */
	public static void salvarTela(Activity pActivity, File pArquivo) throws Exception {
		View oDecor = pActivity.getWindow().getDecorView();
		// The decor must already have a size; createBitmap throws for a width or height of 0.
		Bitmap oImagem = Bitmap.createBitmap(oDecor.getWidth(), oDecor.getHeight(), Bitmap.Config.ARGB_8888);
		oDecor.draw(new Canvas(oImagem));
		pArquivo.getParentFile().mkdirs();
		try (FileOutputStream oSaida = new FileOutputStream(pArquivo)) {
			// PNG is lossless, so the quality of 100 has no effect.
			oImagem.compress(Bitmap.CompressFormat.PNG, 100, oSaida);
		}
	}
}
