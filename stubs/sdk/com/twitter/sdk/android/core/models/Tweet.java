package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for Twitter Kit's Tweet: the fields of a Twitter API 1.1 status that the app reads.
 */
public class Tweet {

	@SerializedName("id_str")
	public String idStr;

	@SerializedName("created_at")
	public String createdAt;

	@SerializedName("text")
	public String text;

	@SerializedName("user")
	public User user;

	@SerializedName("entities")
	public TweetEntities entities;

	@SerializedName("favorite_count")
	public int favoriteCount;

	@SerializedName("favorited")
	public boolean favorited;

	@SerializedName("retweet_count")
	public int retweetCount;

	@SerializedName("retweeted")
	public boolean retweeted;

	@SerializedName("retweeted_status")
	public Tweet retweetedStatus;
}
