package com.twitter.sdk.android.core;

import retrofit.client.Response;

/**
 * Stand-in for Twitter Kit's Result: the parsed answer of a call and its HTTP response.
 */
public class Result<T> {

	public final T data;
	public final Response response;

	public Result(T pData, Response pResponse) {
		data = pData;
		response = pResponse;
	}
}
