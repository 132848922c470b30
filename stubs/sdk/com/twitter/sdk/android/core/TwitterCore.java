package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterCore: the session manager and the API clients.
 */
public class TwitterCore {

	private static TwitterCore oInstancia;
	private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

	/**
	 * The instance is made on first use, while the kit's needs Fabric.with to have run first.
	 */
	public static synchronized TwitterCore getInstance() {
		if (oInstancia == null)
			oInstancia = new TwitterCore();
		return oInstancia;
	}

	public SessionManager<TwitterSession> getSessionManager() {
		return sessionManager;
	}

	public TwitterApiClient getApiClient(TwitterSession pSessao) {
		return new TwitterApiClient(pSessao);
	}
}
