package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 HttpMethod: how a Request is sent to the Graph stand-in.
 */
public enum HttpMethod
{
	GET,
	POST,
	DELETE
}
