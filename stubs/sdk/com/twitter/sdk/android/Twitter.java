package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Twitter Kit's Twitter kit (com.twitter.sdk.android.Twitter). The session manager is
 * TwitterCore's, which works whether or not the kit was given to Fabric.with.
 */
public class Twitter extends Kit {

	private final TwitterAuthConfig authConfig;

	public Twitter(TwitterAuthConfig pAuthConfig) {
		authConfig = pAuthConfig;
	}

	public static SessionManager<TwitterSession> getSessionManager() {
		return TwitterCore.getInstance().getSessionManager();
	}
}
