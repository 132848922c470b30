package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterSession: the signed-in user and the token sent with its API
 * calls.
 */
public class TwitterSession {

	private final String authToken;
	private final long userId;
	private final String userName;

	public TwitterSession(String pAuthToken, long pUserId, String pUserName) {
		authToken = pAuthToken;
		userId = pUserId;
		userName = pUserName;
	}

	/**
	 * This returns a String, while the kit returns a TwitterAuthToken holding token and secret.
	 */
	public String getAuthToken() {
		return authToken;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
