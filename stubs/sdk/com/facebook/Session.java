package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3 Session. Signing in is plain: opening gives an OPENED session
 * with a stand-in access token ("token-facebook-<random>"), makes it the active session and calls
 * the callback on the main thread. Nothing is asked of a network and no login screen is shown.
 */
public class Session
{
	/**
	 * Before any opening the active session is a CREATED one, never null, because several screens
	 * pass their activity results to it unconditionally.
	 */
	private static Session oSessaoAtiva = new Session(null);

	private SessionState oEstado = SessionState.CREATED;
	private String tokenAcesso;

	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * Permissions are granted as asked, so they are not kept.
	 */
	public static final class OpenRequest
	{
		private StatusCallback oCallback;

		public OpenRequest(Activity pActivity)
		{
		}

		public OpenRequest setPermissions(List<String> pPermissoes)
		{
			return this;
		}

		public OpenRequest setCallback(StatusCallback pCallback)
		{
			oCallback = pCallback;
			return this;
		}
	}

	public static final class NewPermissionsRequest
	{
		private StatusCallback oCallback;

		public NewPermissionsRequest(Activity pActivity, List<String> pPermissoes)
		{
		}

		public NewPermissionsRequest setCallback(StatusCallback pCallback)
		{
			oCallback = pCallback;
			return this;
		}
	}

	public Session(Context pContexto)
	{
	}

	public static Session getActiveSession()
	{
		return oSessaoAtiva;
	}

	public static void setActiveSession(Session pSessao)
	{
		oSessaoAtiva = pSessao;
	}

	/**
	 * Opens a new active session when pPermitirLogin is true; otherwise returns null, as there is
	 * no saved token to open without asking the user.
	 */
	public static Session openActiveSession(Activity pActivity, boolean pPermitirLogin, StatusCallback pCallback)
	{
		if (!pPermitirLogin)
		{
			return null;
		}
		Session oSessao = new Session(pActivity);
		oSessao.abrir(pCallback);
		return oSessao;
	}

	/**
	 * This stub does no state check. The SDK throws UnsupportedOperationException when the session
	 * is already opened, but here an opened session is opened again with a new token.
	 */
	public final void openForRead(OpenRequest pRequisicao)
	{
		abrir(pRequisicao.oCallback);
	}

	public final void openForPublish(OpenRequest pRequisicao)
	{
		abrir(pRequisicao.oCallback);
	}

	/**
	 * Called on an opened session: the permissions are granted, the state becomes
	 * OPENED_TOKEN_UPDATED and only this request's callback is called.
	 */
	public final void requestNewPublishPermissions(NewPermissionsRequest pRequisicao)
	{
		oEstado = SessionState.OPENED_TOKEN_UPDATED;
		avisar(pRequisicao.oCallback);
	}

	private void abrir(StatusCallback pCallback)
	{
		tokenAcesso = "token-facebook-" + UUID.randomUUID().toString().replace("-", "");
		oEstado = SessionState.OPENED;
		oSessaoAtiva = this;
		avisar(pCallback);
	}

	private void avisar(final StatusCallback pCallback)
	{
		if (pCallback == null)
		{
			return;
		}
		final SessionState oEstadoAvisado = oEstado;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				pCallback.call(Session.this, oEstadoAvisado, null);
			}
		});
	}

	/**
	 * No login screen is ever started, so there is no result to take.
	 */
	public boolean onActivityResult(Activity pActivity, int pCodigoRequisicao, int pCodigoResultado, Intent pDados)
	{
		return false;
	}

	public final boolean isOpened()
	{
		return oEstado == SessionState.OPENED || oEstado == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final SessionState getState()
	{
		return oEstado;
	}

	public final String getAccessToken()
	{
		return tokenAcesso;
	}

	/**
	 * No callback is told of the close. In the SDK, callbacks on the session are called with
	 * CLOSED, but this stub keeps no callback past one call of avisar.
	 */
	public final void closeAndClearTokenInformation()
	{
		tokenAcesso = null;
		oEstado = SessionState.CLOSED;
	}
}
