/*
 * Walks the app's start-up path as a user would, beginning at NavegacaoInicialActivity. It builds
 * each screen and lets the main looper run until that screen starts another activity or the time
 * limit passes. It then prints the texts shown and follows the started intent. When a screen
 * starts nothing, the loop ends and the last screen is drawn to a PNG.
 */
package com.valsatro.blogonapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import servidor.ExecutorTestes;

/**
 * The start (README): launches NavegacaoInicialActivity with the stub server up, follows the
 * screens it opens, prints what each shows and saves the last one as target/tela-inicial.png.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(ExecutorTestes.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

	@Test
	public void iniciar() throws Exception {
		Intent oIntent = new Intent(RuntimeEnvironment.getApplication(), NavegacaoInicialActivity.class);
		Activity oTela = null;
		while (oIntent != null && oIntent.getComponent() != null) {
			// The next screen's class comes from the component name of the started intent;
			// asSubclass throws if that class is not an Activity.
			Class<? extends Activity> classe = Class.forName(oIntent.getComponent().getClassName()).asSubclass(Activity.class);
			oTela = Robolectric.buildActivity(classe, oIntent).setup().get();
			// A tela trabalha ate abrir outra, ou por 8 segundos
			long limite = System.currentTimeMillis() + 8000;
			while (System.currentTimeMillis() < limite && shadowOf(oTela).peekNextStartedActivity() == null) {
				// Idling the main looper runs posted work; the short sleep gives background
				// threads time to post their results.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("== " + classe.getSimpleName() + ": " + Apoio.textos(oTela.getWindow().getDecorView()));
			// This is null when the screen started nothing, which ends the loop. oTela then holds
			// the last screen, and it is never null because the first intent always names a class.
			oIntent = shadowOf(oTela).getNextStartedActivity();
		}
		File oArquivo = new File("target/tela-inicial.png");
		Apoio.salvarTela(oTela, oArquivo);
		System.out.println("== tela salva em " + oArquivo.getAbsolutePath());
	}
}
