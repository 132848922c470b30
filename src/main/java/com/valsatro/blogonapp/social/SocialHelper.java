/*
 * Opens Facebook sessions through the SDK's Session class. The read method always builds a new
 * session, makes it the active one and opens it for reading. The write method reuses the active
 * session when it is already open, asking it for more permissions, and otherwise builds a new
 * session opened for publishing. The constructor keeps nothing, so only the SDK's active session
 * links the two calls.
 */
package com.valsatro.blogonapp.social;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Session;

import java.util.List;

/**
 * Opens the Facebook session: first for reading, then, on the opened session, for publishing.
 */
public class SocialHelper {

	/**
	 * The callers pass null and "": the session needs no saved state and takes the app's own
	 * Facebook id.
	 */
	public SocialHelper(Activity pActivity, Bundle pEstadoSalvo, String pIdAplicacao) {
	}

	/**
	 * Opens a new active session with the read permissions. pPermitirLogin lets the user be asked
	 * to sign in.
	 */
	public void openActiveSessionLeitura(Activity pActivity, boolean pPermitirLogin, Session.StatusCallback pCallback, List<String> pPermissoes) {
		// Without permission to log in nothing happens and the callback is never called.
		if (!pPermitirLogin)
			return;
		Session oSessao = new Session(pActivity);
		// Made active before opening, so Session.getActiveSession in openActiveSessionEscrita and
		// in the callback finds this session.
		Session.setActiveSession(oSessao);
		oSessao.openForRead(new Session.OpenRequest(pActivity).setPermissions(pPermissoes).setCallback(pCallback));
	}

	/**
	 * Asks the opened active session for the publish permissions; without one, opens a new session
	 * for publishing.
	 */
	public void openActiveSessionEscrita(Activity pActivity, boolean pPermitirLogin, Session.StatusCallback pCallback, List<String> pPermissoes) {
		Session oSessao = Session.getActiveSession();
		if (oSessao != null && oSessao.isOpened()) {
			oSessao.requestNewPublishPermissions(new Session.NewPermissionsRequest(pActivity, pPermissoes).setCallback(pCallback));
		} else if (pPermitirLogin) {
			oSessao = new Session(pActivity);
			Session.setActiveSession(oSessao);
			oSessao.openForPublish(new Session.OpenRequest(pActivity).setPermissions(pPermissoes).setCallback(pCallback));
		}
	}
}
