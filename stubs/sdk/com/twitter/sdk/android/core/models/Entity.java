package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for Twitter Kit's Entity: where an entity sits in the tweet's text (start, end).
 */
public class Entity {

	@SerializedName("indices")
	public List<Integer> indices;
}
