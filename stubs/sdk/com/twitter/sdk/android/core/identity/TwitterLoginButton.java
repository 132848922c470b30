package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

/**
 * Stand-in for Twitter Kit's TwitterLoginButton. A click signs in at once, with no Twitter screen:
 * it makes the active session for the stand-in user (JVM settings twitter.idUsuario and
 * twitter.nomeUsuario, or the constants below) with a new stand-in token, and calls the callback's
 * success.
 */
public class TwitterLoginButton extends Button {

	static final String C_IdUsuario = "3001";
	static final String C_NomeUsuario = "usuario_app";

	private Callback<TwitterSession> callback;

	public TwitterLoginButton(Context pContexto) {
		this(pContexto, null);
	}

	public TwitterLoginButton(Context pContexto, AttributeSet pAtributos) {
		super(pContexto, pAtributos);
		setText("Entrar com o Twitter");
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				entrar();
			}
		});
	}

	public void setCallback(Callback<TwitterSession> pCallback) {
		callback = pCallback;
	}

	// O resultado não é usado: a entrada termina no clique
	public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
	}

	/**
	 * Without setCallback the click ends in a NullPointerException at callback.success, while the
	 * kit throws IllegalStateException. Success runs at once, inside the click.
	 */
	private void entrar() {
		TwitterSession oSessao = new TwitterSession("token-twitter-" + UUID.randomUUID().toString(),
				Long.parseLong(System.getProperty("twitter.idUsuario", C_IdUsuario)),
				System.getProperty("twitter.nomeUsuario", C_NomeUsuario));
		TwitterCore.getInstance().getSessionManager().setActiveSession(oSessao);
		callback.success(new Result<TwitterSession>(oSessao, null));
	}
}
