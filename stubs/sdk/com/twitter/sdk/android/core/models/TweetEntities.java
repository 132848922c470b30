package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for Twitter Kit's TweetEntities: a tweet's links, media, hashtags and mentions.
 */
public class TweetEntities {

	@SerializedName("urls")
	public List<UrlEntity> urls;

	@SerializedName("user_mentions")
	public List<MentionEntity> userMentions;

	@SerializedName("media")
	public List<MediaEntity> media;

	@SerializedName("hashtags")
	public List<HashtagEntity> hashtags;
}
