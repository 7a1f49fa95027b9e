/*
 * Turns an incoming broadcast into a status-bar notification whose title and text come from the
 * intent's TITLE and MESSAGE extras. Tapping it brings up MainActivity and dismisses the
 * notification. Each broadcast reposts under one fixed id, so at most one such notification shows
 * at a time.
 */
package com.belvevik.road.racing;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverAlarm extends BroadcastReceiver {
	private Context context;
	private static final String tag = "ReceiverAlarm";
	/**
	 * Extra keys that senders use for the notification body (also the ticker) and its title.
	 */
	public static final String msg = "MESSAGE";
	public static final String title = "TITLE";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.i(tag, "----------------------- notification-----------------");
			this.context = context;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Long when = System.currentTimeMillis();
			Log.i(tag, "intent msg: "+intent.getStringExtra(msg));
	
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon72)
					.setTicker(intent.getStringExtra(msg)).setWhen(when)
					.setContentTitle(intent.getStringExtra(title)).setContentText(intent.getStringExtra(msg))
					.setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_SOUND)
					.setAutoCancel(true).build();

			// The shared id 10000 makes each alarm replace the previous one rather than stack.
			mNotificationManager.cancel(10000);
			mNotificationManager.notify(10000, notification);
			Log.i(tag, "-----------------------------------------------------");
		} catch (Exception e) {
			// Any failure is only printed, so the receiver still returns normally.
			e.printStackTrace();
		}
	}
}
