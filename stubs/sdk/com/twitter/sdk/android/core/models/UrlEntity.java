package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for Twitter Kit's UrlEntity: a link in a tweet.
 */
public class UrlEntity extends Entity {

	@SerializedName("expanded_url")
	public String expandedUrl;
}
