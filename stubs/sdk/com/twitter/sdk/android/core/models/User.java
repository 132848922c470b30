package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for Twitter Kit's User: the fields of a Twitter API 1.1 user that the app reads.
 */
public class User {

	@SerializedName("id_str")
	public String idStr;

	@SerializedName("name")
	public String name;

	@SerializedName("screen_name")
	public String screenName;

	@SerializedName("profile_image_url")
	public String profileImageUrl;

	@SerializedName("followers_count")
	public int followersCount;
}
