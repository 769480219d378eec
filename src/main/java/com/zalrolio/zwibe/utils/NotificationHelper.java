package com.zalrolio.zwibe.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ag;
import android.support.v4.app.av;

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
		av stackBuilder = av.a(this.context);

		stackBuilder.b(intent);
		PendingIntent resultPendingIntent = stackBuilder.a(notifyId, PendingIntent.FLAG_CANCEL_CURRENT);

		android.support.v7.app.o.b_2 b = new android.support.v7.app.o.b_2(this.context);

		ag.f inboxStyle = new ag.f();
		ag.q bigStyle = inboxStyle;
		inboxStyle.a(title);
		// Only a value equal to "1", ignoring case, takes the grouped path.
		if (AppConfig.getInstance().getValue("show_grouped_notifications").equalsIgnoreCase("1"))
		{
			
			// Only this id accumulates messages. Every other id shows just the current message.
			if (notifyId == AppUtils.groupNotificationId) {
				// Grouped messages are kept and shown together
				ArrayList<String> messages = AppPrefs.getNotificationList();
				// Duplicate texts are skipped, so repeating the same push does not add a line.
				if (!messages.contains(message))
					messages.add(message);

				// The list is persisted, so later calls keep adding to it.
				AppPrefs.setNotificationList(messages);

				for (String msg : messages) {
					inboxStyle.b(msg);
				}

				b.a((Uri) null); // Remove sound for all types
				// For example, three stored messages show "3 Notifications". A single stored
				// message shows its own text instead.
				if (messages.size() > 1) {
					b.b(String.valueOf(messages.size()) + " Notifications");
					b.a(bigStyle);
				} else {
					b.b(message);
					
					if (bitmap != null) {
						bigStyle = new ag.b_2().a(bitmap).a(message);
					}
					b.a(bigStyle);
				}
			} else {
				b.a((Uri) null); // Remove sound for all types

				b.b(message);

				if (bitmap != null) {
					bigStyle = new ag.b_2().a(bitmap).a(message);
				}
				b.a(bigStyle);
			}

			int icon = R.drawable.ic_zwibe_teal;
			Notification notification = b.a(icon)
					.c(title)
					.a(0L)
					.a(true)
					.a(title)
					.a(resultPendingIntent).a(BitmapFactory.decodeResource(context.getResources(), R.drawable.zwibe_notification)).a();

			NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notifyId, notification);
		} else {

			if (bitmap != null) {
				b.a(new ag.b_2().a(bitmap).a(message));
				b.b(2);
			} else {
				b.a(new ag.c_2().a(message));
			}

			int icon = R.drawable.ic_zwibe_teal;
			Notification notification = b.a(icon)
					.c(title)
					.a(0L)
					.a(true)
					.a(title)
					.b(message)
					.a(resultPendingIntent)
					.a(BitmapFactory.decodeResource(context.getResources(), R.drawable.zwibe_notification)).a();

			NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notifyId, notification);
		}

	}
}
