package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 Response: the outcome of a Request, an error or none.
 */
public class Response
{
	private FacebookRequestError oErro;

	Response(FacebookRequestError pErro)
	{
		oErro = pErro;
	}

	/**
	 * Null on success (HTTP 2xx with no "error" object in the answer).
	 */
	public FacebookRequestError getError()
	{
		return oErro;
	}
}
