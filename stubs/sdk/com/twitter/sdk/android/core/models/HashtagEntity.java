package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for Twitter Kit's HashtagEntity: a hashtag in a tweet, without the #.
 */
public class HashtagEntity extends Entity {

	@SerializedName("text")
	public String text;
}
