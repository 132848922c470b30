/*
 * Extends Twitter Kit's TwitterApiClient for a session with FollowService, a Retrofit interface
 * that declares the friendships/create call as a form-encoded POST. getService builds an
 * implementation of the interface bound to the client's session. The answer, the followed user,
 * reaches the callback.
 */
package com.valsatro.blogonapp.social;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * API client of the session with the follow call, which Twitter Kit's client does not have.
 */
public class TwitterFollow extends TwitterApiClient {

	public TwitterFollow(TwitterSession pSessao) {
		super(pSessao);
	}

	public FollowService getFollowService() {
		return getService(FollowService.class);
	}

	// Seguir um usuário (pelo screen_name ou pelo user_id)
	public interface FollowService {
		/**
		 * A void method with a Callback as its last parameter makes Retrofit run the call
		 * asynchronously.
		 */
		@FormUrlEncoded
		@POST("/friendships/create.json")
		void create(@Field("screen_name") String screenName, @Field("user_id") String userId, @Field("follow") Boolean follow, Callback<User> callback);
	}
}
