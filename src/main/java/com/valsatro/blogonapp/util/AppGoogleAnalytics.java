/*
 * Sends screen views and events to Google Analytics through EasyTracker; both methods use
 * InfosAplicativoLocal.obterGeral_IdiOS() as the event category.
 */
package com.valsatro.blogonapp.util;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class AppGoogleAnalytics {

	public static void registrarEntradaTela(Activity pActivity,
			String pNomeTela) {
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(pActivity);

		EasyTracker easyTracker = EasyTracker.getInstance(pActivity);

		// The "&cd" screen name is kept on the tracker, so it is attached to this app view and to
		// later hits until it is set again.
		easyTracker.set("&cd", pNomeTela);
		easyTracker.send(MapBuilder.createAppView().build());
		easyTracker.send(MapBuilder.createEvent(oInfo.obterGeral_IdiOS(),
				"visualizar", pNomeTela, null).build());
	}

	public static void registrarEventoTela(Activity pActivity, String pNomeAcao, String pNomeControle){
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(pActivity);

		EasyTracker easyTracker = EasyTracker.getInstance(pActivity);
				
		// Spaces are removed from the label, so "Botao Enviar" is sent as "BotaoEnviar"; a null
		// pNomeControle throws here.
		easyTracker.send(MapBuilder.createEvent(oInfo.obterGeral_IdiOS(),
				pNomeAcao, pNomeControle.replace(" ", ""), null).build());

	}

}
