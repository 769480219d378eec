/*
 * Stand-in for android.support.v4.app.TaskStackBuilder, built on the framework
 * android.app.TaskStackBuilder of API 35.
 */
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TaskStackBuilder {

    private final android.app.TaskStackBuilder stack;

    private TaskStackBuilder(Context context) {
        this.stack = android.app.TaskStackBuilder.create(context);
    }

    public static android.support.v4.app.TaskStackBuilder create(Context context) {
        return new android.support.v4.app.TaskStackBuilder(context);
    }

    /**
     * addNextIntentWithParentStack. An intent whose activity is not declared in the manifest is
     * added on its own, without a parent stack.
     */
    public android.support.v4.app.TaskStackBuilder addNextIntentWithParentStack(Intent intent) {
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
    public PendingIntent getPendingIntent(int requestCode, int flags) {
        if ((flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return stack.getPendingIntent(requestCode, flags);
    }
}
