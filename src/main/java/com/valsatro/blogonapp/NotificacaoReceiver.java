package com.valsatro.blogonapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsatro.blogonapp.util.Notificacao;

/**
 * Receives the GCM push (extras "titulo", "mensagem" and "valorMenuSelecionado", the value of the
 * side menu entry it points to) and shows it as a notification that opens that entry.
 */
public class NotificacaoReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Notificacao.mostraNotificacao(intent.getStringExtra("titulo"), intent.getStringExtra("mensagem"), context, intent.getStringExtra("valorMenuSelecionado"));
	}
}
