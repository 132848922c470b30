/*
 * Builds and posts one system notification whose tap opens PrincipalActivity, optionally carrying
 * a value as an extra. The title and message fill both the collapsed view and an expanded big-text
 * view.
 */
package com.valsatro.blogonapp.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.valsatro.blogonapp.PrincipalActivity;
import com.valsatro.tazercraft.R;

import java.util.Random;

public class Notificacao {
	@SuppressWarnings("deprecation")
	public static void mostraNotificacao(String titulo, String mensagem, Context context, String pValor){ 
		long tempoDefinido = System.currentTimeMillis();
		
		// A random id serves both as the notification id and as the PendingIntent request code, so
		// a new notification rarely replaces an earlier one and each keeps its own extras.
		int id = new Random().nextInt(Integer.MAX_VALUE);
		
		Intent intent = new Intent(context, PrincipalActivity.class); 
		if(pValor != null && !pValor.isEmpty()){
			intent.putExtra("valorMenuSelecionado", pValor);
		}
		// FLAG_ONE_SHOT lets the intent fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT); 
		
		NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
		notiStyle.setBigContentTitle(titulo);
		notiStyle.bigText(mensagem);
		
		
		Notification n = new NotificationCompat.Builder(context) 
			.setSmallIcon(R.drawable.icon)
			.setAutoCancel(true) 
			.setWhen(tempoDefinido) 
			.setContentIntent(pendingIntent) 
			.setContentTitle(titulo)
			.setContentText(mensagem)
			.setStyle(notiStyle)
			.build(); 
		
		// Set after build() so the default sound, vibration and lights apply to the finished
		// notification.
		n.defaults = Notification.DEFAULT_ALL; 
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		notificationManager.notify(id, n);
    } 
}
