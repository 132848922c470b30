package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 SessionState: the states a stand-in Session goes through.
 */
public enum SessionState
{
	/**
	 * The SDK enum also has CREATED_TOKEN_LOADED and OPENING, which this stub leaves out.
	 */
	CREATED,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED
}
