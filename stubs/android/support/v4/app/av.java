/*
 * Stand-in for android.support.v4.app.TaskStackBuilder (obfuscated av), built on the framework
 * android.app.TaskStackBuilder of API 35.
 */
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class av {

    private final TaskStackBuilder stack;

    private av(Context context) {
        this.stack = TaskStackBuilder.create(context);
    }

    /** create. */
    public static av a(Context context) {
        return new av(context);
    }

    /**
     * addNextIntentWithParentStack. An intent whose activity is not declared in the manifest is
     * added on its own, without a parent stack.
     */
    public av b(Intent intent) {
        try {
            stack.addNextIntentWithParentStack(intent);
        } catch (IllegalArgumentException notInManifest) {
            stack.addNextIntent(intent);
        }
        return this;
    }

    /**
     * getPendingIntent. From Android S on a PendingIntent must say whether it is mutable, so
     * FLAG_IMMUTABLE is added when the caller gave neither.
     */
    public PendingIntent a(int requestCode, int flags) {
        if ((flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return stack.getPendingIntent(requestCode, flags);
    }
}
