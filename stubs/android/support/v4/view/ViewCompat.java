/*
 * Stand-in for android.support.v4.view.ViewCompat: only the static setElevation, which the
 * framework View of API 35 does itself.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
