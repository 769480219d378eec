/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK). ZwibeApplication calls
 * Fabric.with(this, new Crashlytics()) and ignores the result. It only logs; nothing is sent.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            // Only logs each kit, unlike Fabric, which initializes them.
            Log.i("FabricStub", "with " + kit.getClass().getSimpleName());
        }
        return singleton;
    }
}
