package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's SessionManager: holds the active session in memory for the life of
 * the process (the real kit also stores it in the app's preferences).
 */
public class SessionManager<T> {

	private volatile T sessaoAtiva;

	public T getActiveSession() {
		return sessaoAtiva;
	}

	public void setActiveSession(T pSessao) {
		sessaoAtiva = pSessao;
	}
}
