/*
 * Stand-in for android.support.v4.app.NotificationCompat (obfuscated ag), container of its style
 * classes: ag.q = Style, ag.f = InboxStyle, ag.b_2 = BigPictureStyle, ag.c_2 = BigTextStyle. Each
 * wraps the matching framework android.app.Notification style of API 35.
 */
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class ag {

    /** NotificationCompat.Style. */
    public abstract static class q {
        q() {
        }

        /** The framework style that a builder is given (used by android.support.v7.app.o.b_2). */
        public abstract Notification.Style toFrameworkStyle();
    }

    /** NotificationCompat.InboxStyle. */
    public static class f extends q {
        private final Notification.InboxStyle style = new Notification.InboxStyle();

        public f() {
        }

        /** setBigContentTitle. */
        public f a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        /** addLine. */
        public f b(CharSequence line) {
            style.addLine(line);
            return this;
        }

        @Override
        public Notification.Style toFrameworkStyle() {
            return style;
        }
    }

    /** NotificationCompat.BigPictureStyle. */
    public static class b_2 extends q {
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public b_2() {
        }

        /** bigPicture. */
        public b_2 a(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        /** setSummaryText. */
        public b_2 a(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        @Override
        public Notification.Style toFrameworkStyle() {
            return style;
        }
    }

    /** NotificationCompat.BigTextStyle. */
    public static class c_2 extends q {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public c_2() {
        }

        /** bigText. */
        public c_2 a(CharSequence text) {
            style.bigText(text);
            return this;
        }

        @Override
        public Notification.Style toFrameworkStyle() {
            return style;
        }
    }
}
