/*
 * Posts a system notification whose tap opens a given Intent, with its back stack rebuilt from the
 * manifest's parent chain. The remote config value "show_grouped_notifications" picks the layout.
 * When it is "1", notifications with the group id collect their messages in saved preferences and
 * show them as inbox lines, other notifications show a single message, and sound is turned off.
 * Otherwise a big-picture or big-text style is used, and picture notifications get maximum
 * priority.
 */
package com.zalrolio.zwibe.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.service.AppPrefs;

import java.util.ArrayList;



public class NotificationHelper {

	private String tag = NotificationHelper.class.getSimpleName();

	private Context context;

	public NotificationHelper() {
	}

	public NotificationHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * notifyId is added to the intent before it is wrapped, so the screen opened from the
	 * notification receives it. Posting again with the same notifyId replaces the earlier
	 * notification; notifyId is also the request code, so another id leaves its tap in place.
	 */
	public void showNotification(String title, String message, Intent intent,
			Bitmap bitmap, int notifyId) {
		intent.putExtra(AppUtils.pushNotificationIdKey, notifyId);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);

		stackBuilder.addNextIntentWithParentStack(intent);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
		// new extras are the ones delivered.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notifyId, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);

		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		// bigStyle starts as the inbox style and is only swapped for a picture style in
		// single-message cases that come with a bitmap.
		NotificationCompat.Style bigStyle = inboxStyle;
		inboxStyle.setBigContentTitle(title);
		// Any value other than "1", compared case-insensitively, selects the plain layout in the
		// else branch.
		if (AppConfig.getInstance().getValue("show_grouped_notifications").equalsIgnoreCase("1"))
		{
			
			if (notifyId == AppUtils.groupNotificationId) {
				// Grouped messages are kept and shown together
				ArrayList<String> messages = AppPrefs.getNotificationList();
				// A repeated message text is stored once, so posting the same message twice adds
				// only one line.
				if (!messages.contains(message))
					messages.add(message);

				// The list is saved so the next grouped notification adds to it; nothing in this
				// method clears it.
				AppPrefs.setNotificationList(messages);

				for (String msg : messages) {
					inboxStyle.addLine(msg);
				}

				builder.setSound(null); // Remove sound for all types
				// With two or more messages the summary reads, for example, "3 Notifications" and
				// every message shows as an inbox line. A single message shows as itself, as a
				// picture if a bitmap came with it.
				if (messages.size() > 1) {
					builder.setContentText(String.valueOf(messages.size()) + " Notifications");
					builder.setStyle(bigStyle);
				} else {
					builder.setContentText(message);
					
					if (bitmap != null) {
						bigStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message);
					}
					builder.setStyle(bigStyle);
				}
			} else {
				builder.setSound(null); // Remove sound for all types

				builder.setContentText(message);

				if (bitmap != null) {
					bigStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message);
				}
				builder.setStyle(bigStyle);
			}

			int icon = R.drawable.ic_zwibe_teal;
			Notification notification = builder.setSmallIcon(icon)
					.setContentTitle(title)
					.setWhen(0L)
					.setAutoCancel(true)
					.setTicker(title)
					.setContentIntent(resultPendingIntent).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.zwibe_notification)).build();

			NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notifyId, notification);
		} else {

			if (bitmap != null) {
				builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
				// Only picture notifications are raised to maximum priority in this branch.
				builder.setPriority(Notification.PRIORITY_MAX);
			} else {
				// Without a bitmap, BigTextStyle lets a long message expand to its full text.
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
			}

			int icon = R.drawable.ic_zwibe_teal;
			Notification notification = builder.setSmallIcon(icon)
					.setContentTitle(title)
					.setWhen(0L)
					.setAutoCancel(true)
					.setTicker(title)
					.setContentText(message)
					.setContentIntent(resultPendingIntent)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.zwibe_notification)).build();

			NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notifyId, notification);
		}

	}
}
