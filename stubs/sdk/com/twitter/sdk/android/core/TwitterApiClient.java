package com.twitter.sdk.android.core;

import com.google.gson.Gson;
import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.StatusesService;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Stand-in for Twitter Kit's TwitterApiClient: Retrofit 1.9 services over HTTP, with Gson, against
 * the Twitter API 1.1 (here the host api.twitter.example, which the stub server answers through
 * the JVM's http.proxyHost). Every request carries the session's token as a Bearer token.
 */
public class TwitterApiClient {

	static final String C_Url_Api = "http://api.twitter.example/1.1";

	private final RestAdapter restAdapter;

	public TwitterApiClient(final TwitterSession pSessao) {
		restAdapter = new RestAdapter.Builder()
				.setEndpoint(C_Url_Api)
				.setConverter(new GsonConverter(new Gson()))
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade pRequisicao) {
						// The kit signs each call with an OAuth 1.0a header built from the
						// consumer and user secrets, but this stub sends only the token, as
						// Bearer.
						pRequisicao.addHeader("Authorization", "Bearer " + pSessao.getAuthToken());
					}
				})
				.build();
	}

	public StatusesService getStatusesService() {
		return getService(StatusesService.class);
	}

	public FavoriteService getFavoriteService() {
		return getService(FavoriteService.class);
	}

	protected <T> T getService(Class<T> pClasse) {
		return restAdapter.create(pClasse);
	}
}
