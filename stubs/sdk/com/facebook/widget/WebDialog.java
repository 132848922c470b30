package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK 3 feed dialog: an AlertDialog showing what is shared (name,
 * caption, description and link, as passed). Its confirm button posts the parameters to the
 * user's feed (POST me/feed on the Graph stand-in, through Request).
 */
public class WebDialog extends AlertDialog
{
	private WebDialog(Context pContexto, final Session pSessao, final Bundle pParametros)
	{
		super(pContexto);

		StringBuilder texto = new StringBuilder();
		for (String chave : new String[] { "name", "caption", "description", "link" })
		{
			if (pParametros.getString(chave) != null)
			{
				texto.append(texto.length() > 0 ? "\n" : "").append(pParametros.getString(chave));
			}
		}

		setTitle("Facebook");
		setMessage(texto);
		setButton(BUTTON_POSITIVE, "Publicar", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The outcome of the post is dropped (null callback). The SDK's feed dialog
				// reports completion or cancel to an OnCompleteListener, which this builder does
				// not offer.
				new Request(pSessao, "me/feed", pParametros, HttpMethod.POST, null).executeAsync();
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancelar", (DialogInterface.OnClickListener) null);
	}

	public static class FeedDialogBuilder
	{
		private Context oContexto;
		private Session oSessao;
		private Bundle oParametros;

		public FeedDialogBuilder(Context pContexto, Session pSessao, Bundle pParametros)
		{
			oContexto = pContexto;
			oSessao = pSessao;
			oParametros = pParametros;
		}

		public WebDialog build()
		{
			return new WebDialog(oContexto, oSessao, oParametros);
		}
	}
}
