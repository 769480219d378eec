/*
 * Stand-in for android.support.v4.app.ActivityCompat / ContextCompat (obfuscated a_2): only its
 * static checkSelfPermission, as a(Context, String).
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class a_2 {

    a_2() {
    }

    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
