/*
 * Posts a text as a status update through Twitter Kit's API client, for the session its session
 * manager holds. The session is checked first, and a long toast is shown when there is none, on
 * success and on failure. The request is asynchronous: shareToTwitter returns at once, and the
 * activity is kept only to show those toasts.
 */
package com.valsatro.blogonapp.social;

import android.app.Activity;
import android.widget.Toast;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.valsatro.blogonapp.util.ComumHelper;

import java.io.File;

/**
 * Posts a text as a tweet of the user signed in with the Twitter login button. The consumer key
 * and secret are the ones Fabric was started with, so they are only received here.
 */
public class Twitt_Sharing {

	private final Activity _activity;

	public Twitt_Sharing(Activity pActivity, String pConsumerKey, String pConsumerSecret) {
		_activity = pActivity;
	}

	// The image is not sent: no caller passes one.
	public void shareToTwitter(String pTexto, File pImagem) {
		TwitterSession oSessao = Twitter.getSessionManager().getActiveSession();
		// Without a session no request is made; the user only sees the toast.
		if (oSessao == null) {
			ComumHelper.ExibirMensagemRapida(_activity, "Entre no Twitter primeiro, na tela do Twitter, para compartilhar.", Toast.LENGTH_LONG);
			return;
		}

		// The seven nulls leave the update's optional parameters unset, so only pTexto is sent.
		TwitterCore.getInstance().getApiClient(oSessao).getStatusesService().update(pTexto, null, null, null, null, null, null, null, new Callback<Tweet>() {
			@Override
			public void success(Result<Tweet> result) {
				ComumHelper.ExibirMensagemRapida(_activity, "Compartilhado no Twitter.", Toast.LENGTH_LONG);
			}

			@Override
			public void failure(TwitterException exception) {
				ComumHelper.ExibirMensagemRapida(_activity, "Não foi possível compartilhar no Twitter.", Toast.LENGTH_LONG);
			}
		});
	}
}
