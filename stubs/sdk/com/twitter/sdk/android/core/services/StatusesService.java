/*
 * Declares only userTimeline, update, retweet and destroy, while Twitter Kit's StatusesService
 * also declares other calls such as homeTimeline, show and lookup.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Stand-in for Twitter Kit's StatusesService: the statuses calls of the Twitter API 1.1 that the
 * app makes. Null parameters are left out of the request.
 */
public interface StatusesService {

	@GET("/statuses/user_timeline.json")
	void userTimeline(@Query("user_id") Long userId,
			@Query("screen_name") String screenName,
			@Query("count") Integer count,
			@Query("since_id") Long sinceId,
			@Query("max_id") Long maxId,
			@Query("trim_user") Boolean trimUser,
			@Query("exclude_replies") Boolean excludeReplies,
			@Query("contributor_details") Boolean contributeDetails,
			@Query("include_rts") Boolean includeRetweets,
			Callback<List<Tweet>> cb);

	@FormUrlEncoded
	@POST("/statuses/update.json")
	void update(@Field("status") String status,
			@Field("in_reply_to_status_id") Long inReplyToStatusId,
			@Field("possibly_sensitive") Boolean possiblySensitive,
			@Field("lat") Double latitude,
			@Field("long") Double longitude,
			@Field("place_id") String placeId,
			@Field("display_coordinates") Boolean displayCoordinates,
			@Field("trim_user") Boolean trimUser,
			Callback<Tweet> cb);

	@FormUrlEncoded
	@POST("/statuses/retweet/{id}.json")
	void retweet(@Path("id") Long id,
			@Field("trim_user") Boolean trimUser,
			Callback<Tweet> cb);

	@FormUrlEncoded
	@POST("/statuses/destroy/{id}.json")
	void destroy(@Path("id") Long id,
			@Field("trim_user") Boolean trimUser,
			Callback<Tweet> cb);
}
