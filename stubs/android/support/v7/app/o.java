/*
 * Stand-in for android.support.v7.app.NotificationCompat (obfuscated o) and its Builder (o.b_2),
 * built on the framework android.app.Notification.Builder of API 35. On Android O and later the
 * builder posts to a default channel, created on first use, so notifications are not dropped.
 */
package android.support.v7.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ag;

public class o {

    /** The channel that notifications built here are posted to on Android O and later. */
    static final String DEFAULT_CHANNEL_ID = "default";

    /** NotificationCompat.Builder. Every setter returns the builder; a() builds. */
    public static class b_2 {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public b_2(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                ensureDefaultChannel(context);
                builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        private static void ensureDefaultChannel(Context context) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                manager.createNotificationChannel(new NotificationChannel(
                        DEFAULT_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        /** setSound. */
        @SuppressWarnings("deprecation")
        public b_2 a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** setContentText. */
        public b_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setContentTitle. */
        public b_2 c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setTicker. */
        public b_2 a(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** setStyle. */
        public b_2 a(ag.q style) {
            builder.setStyle(style == null ? null : style.toFrameworkStyle());
            return this;
        }

        /** setPriority (2 = PRIORITY_MAX). */
        @SuppressWarnings("deprecation")
        public b_2 b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** setSmallIcon. */
        public b_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setWhen. */
        public b_2 a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** setAutoCancel. */
        public b_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setContentIntent. */
        public b_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** setLargeIcon. */
        public b_2 a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** build. */
        public Notification a() {
            return builder.build();
        }
    }
}
