package com.twitter.sdk.android.core;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stand-in for Twitter Kit's Callback: a Retrofit 1.9 callback (run on the main thread by
 * Retrofit's Android platform) that hands the answer on as a Result or a TwitterException.
 */
public abstract class Callback<T> implements retrofit.Callback<T> {

	@Override
	public final void success(T pObjeto, Response pResposta) {
		success(new Result<T>(pObjeto, pResposta));
	}

	@Override
	public final void failure(RetrofitError pErro) {
		// The kit passes a TwitterApiException here, while this stub passes a plain
		// TwitterException.
		failure(new TwitterException(pErro.getMessage(), pErro));
	}

	public abstract void success(Result<T> result);

	public abstract void failure(TwitterException exception);
}
