/*
 * Stand-in for android.support.v4.view.MotionEventCompat (obfuscated s): only
 * getActionMasked, as the static a(MotionEvent).
 */
package android.support.v4.view;

import android.view.MotionEvent;

public class s {

    s() {
    }

    /** getActionMasked. */
    public static int a(MotionEvent event) {
        return event.getActionMasked();
    }
}
