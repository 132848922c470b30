package com.google.ads;

/**
 * Stand-in for the old AdMob SDK AdRequest. No ad is ever served, so it carries nothing.
 */
public class AdRequest
{
	public enum ErrorCode
	{
		NO_FILL
	}

	public AdRequest()
	{
	}
}
