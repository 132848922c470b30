package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for Twitter Kit's MediaEntity: a photo in a tweet, with its sizes.
 */
public class MediaEntity extends UrlEntity {

	@SerializedName("media_url")
	public String mediaUrl;

	@SerializedName("sizes")
	public Sizes sizes;

	public static class Sizes {

		/**
		 * The kit's Sizes also has thumb, small and medium.
		 */
		@SerializedName("large")
		public Size large;
	}

	public static class Size {

		@SerializedName("w")
		public int w;

		@SerializedName("h")
		public int h;
	}
}
