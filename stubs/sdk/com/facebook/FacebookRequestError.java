package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 FacebookRequestError: the message of a failed Graph call.
 */
public class FacebookRequestError
{
	private String mensagem;

	FacebookRequestError(String pMensagem)
	{
		mensagem = pMensagem;
	}

	public String getErrorMessage()
	{
		return mensagem;
	}
}
