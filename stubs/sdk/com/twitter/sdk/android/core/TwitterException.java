package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterException: a failed API call.
 */
public class TwitterException extends RuntimeException {

	public TwitterException(String pMensagem) {
		super(pMensagem);
	}

	public TwitterException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}
}
