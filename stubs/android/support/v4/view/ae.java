/*
 * Stand-in for android.support.v4.view.ViewCompat (obfuscated ae): only setElevation, as the
 * static f(View, float), which the framework View of API 35 does itself.
 */
package android.support.v4.view;

import android.view.View;

public class ae {

    ae() {
    }

    /** setElevation. */
    public static void f(View view, float elevation) {
        view.setElevation(elevation);
    }
}
