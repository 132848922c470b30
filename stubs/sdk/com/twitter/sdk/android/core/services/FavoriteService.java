package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Stand-in for Twitter Kit's FavoriteService: like and undo a like (Twitter API 1.1 favorites).
 */
public interface FavoriteService {

	@FormUrlEncoded
	@POST("/favorites/create.json")
	void create(@Field("id") Long id,
			@Field("include_entities") Boolean includeEntities,
			Callback<Tweet> cb);

	@FormUrlEncoded
	@POST("/favorites/destroy.json")
	void destroy(@Field("id") Long id,
			@Field("include_entities") Boolean includeEntities,
			Callback<Tweet> cb);
}
