/*
 * Stand-in for android.support.v4.view.MotionEventCompat: only the static getActionMasked.
 */
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    MotionEventCompat() {
    }

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
