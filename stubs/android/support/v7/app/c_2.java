/*
 * Stand-in for android.support.v7.app.AlertDialog (obfuscated c_2) and its Builder (c_2.a_2),
 * built on the framework android.app.AlertDialog of API 35.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c_2 extends AlertDialog {

    protected c_2(Context context) {
        super(context);
    }

    /** AlertDialog.Builder: title, message, positive and negative buttons; b() creates. */
    public static class a_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** setTitle. */
        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** setMessage. */
        public a_2 b(CharSequence message) {
            this.message = message;
            return this;
        }

        /** setPositiveButton. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** setNegativeButton. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** create. */
        public c_2 b() {
            c_2 dialog = new c_2(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
