/*
 * Stand-in for android.support.v4.app.NotificationCompat, container of its style classes Style,
 * InboxStyle, BigPictureStyle and BigTextStyle. Each wraps the matching framework
 * android.app.Notification style of API 35.
 */
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class NotificationCompat {

    /**
     * Every style here forwards each setter straight to a framework Notification style that it
     * holds, whereas the support library's styles keep the values themselves and apply them when
     * the builder builds.
     */
    public abstract static class Style {
        Style() {
        }

        /** The framework style that a builder is given (used by the v7 NotificationCompat.Builder). */
        public abstract Notification.Style toFrameworkStyle();
    }

    public static class InboxStyle extends Style {
        private final Notification.InboxStyle style = new Notification.InboxStyle();

        public InboxStyle() {
        }

        public InboxStyle setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public InboxStyle addLine(CharSequence line) {
            style.addLine(line);
            return this;
        }

        @Override
        public Notification.Style toFrameworkStyle() {
            return style;
        }
    }

    public static class BigPictureStyle extends Style {
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public BigPictureStyle() {
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        @Override
        public Notification.Style toFrameworkStyle() {
            return style;
        }
    }

    public static class BigTextStyle extends Style {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle() {
        }

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }

        @Override
        public Notification.Style toFrameworkStyle() {
            return style;
        }
    }
}
