/*
 * Builds the platform Notification objects that DownloadNotification posts, in a plain form and a
 * progress-bar form. On API 26 and above each call registers the low-importance channel and builds
 * against it. Both forms add auto-cancel and attach the click intent and, when given, a delete
 * intent as activity PendingIntents with request code 0.
 */
package com.zendarel.utils.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 通知栏创建者  <br>
 * 概述： <br>
 *
 */
public class NotificationCreator {
		/**
		 * Id and name of the single channel that every notification here uses.
		 */
		private static String channelId = "default";  // app通道的id
		private static String default_channel_name = "default_name"; // app通道的名称
		
       public static Notification getNotice(Context mcontext,
				int iconRes, Intent newIntent,  Intent deleteIntent,
				String title, String tickerText) {

			Notification poteity = null;
			Intent nIntent=newIntent;
			// A null click intent becomes an empty Intent so a PendingIntent can still be made.
			if (nIntent == null) {
				nIntent = new Intent();
			}
			PendingIntent contentIntent = null;

			contentIntent = PendingIntent.getActivity(mcontext
					.getApplicationContext(), 0, nIntent, 0);


			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				 //8.0以上版本需要创建通知通道
				 NotificationChannel channel = new NotificationChannel(channelId,
						 default_channel_name, NotificationManager.IMPORTANCE_LOW);
				NotificationManager manager = getManager(mcontext);
				 // Creating a channel whose id already exists does not add a second channel.
				 manager.createNotificationChannel(channel);
				 Notification.Builder builder = new Notification.Builder(mcontext, channelId)
		                                .setSmallIcon(iconRes)
										.setTicker(tickerText)
										.setContentTitle(title)
										.setContentIntent(contentIntent).setWhen(0);
				 poteity=builder.build();
			}else {
				// Below API 26 the notification gets icon, ticker text, click intent and time 0
				// set directly.
				poteity = new Notification();
				poteity.icon = iconRes;
				poteity.tickerText = tickerText;
				poteity.contentIntent = contentIntent;
				poteity.when=0;
			}

			if (deleteIntent != null) {
				poteity.deleteIntent = PendingIntent.getActivity(mcontext
						.getApplicationContext(), 0, deleteIntent, 0);
			}

			//新增flag - FLAG_AUTO_CANCEL 点击后通知自动清除
			poteity.flags = poteity.flags | Notification.FLAG_AUTO_CANCEL;
			return poteity;
		}

		public static Notification getNotice(Context mcontext,
				int iconRes, Intent newIntent, Intent deleteIntent, String title,
				String tickerText, long currentBytes,long totalBytes) {

		    Notification.Builder builder = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				//8.0以上版本需要创建通知通道
				NotificationChannel channel = new NotificationChannel(channelId,
						default_channel_name, NotificationManager.IMPORTANCE_LOW);
				NotificationManager manager = getManager(mcontext);
				manager.createNotificationChannel(channel);
				builder = new Notification.Builder(mcontext, channelId);
			}else{
				builder = new Notification.Builder(mcontext);
			}

		if (totalBytes > 0) {
			// Long arithmetic before the cast: 750 of 3000 bytes gives 75000 / 3000 = 25, shown as
			// 25% on a 0 to 100 bar.
			int percent = (int) (100 * currentBytes / totalBytes);
			builder.setContentText(percent + "%");
			builder.setProgress(100, percent, false);

		}else{
			// An unknown total shows an indeterminate bar with no percent text.
			builder.setProgress(100, 0, true);
		}

		builder.setContentTitle(title);
		builder.setTicker(tickerText);
		builder.setSmallIcon(iconRes);
		//设置时间为0，这样每次通知的时候，不会因为不同的通知时间而展示多个通知
		builder.setWhen(0);

		Notification notice =null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			 notice = builder.build();
		} else {
			// Before API 16 a bare notification with icon and ticker is made, and the builder's
			// title and progress are not applied.
			notice = new Notification(iconRes,tickerText, 0);
		}
		// Click and delete intents are set on the built object, so they apply on both API paths.
		notice.contentIntent = PendingIntent.getActivity(mcontext.getApplicationContext(), 0,
				newIntent, 0);
		if (deleteIntent != null) {
			notice.deleteIntent = PendingIntent.getActivity(mcontext
					.getApplicationContext(), 0, deleteIntent, 0);
		}

		//新增flag - FLAG_AUTO_CANCEL 点击后通知自动清除
		notice.flags = notice.flags | Notification.FLAG_AUTO_CANCEL;
		return notice;
	}



	private static NotificationManager getManager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
