/*
 * Stand-in for android.support.v7.app.ActionBar, under the obfuscated name a_2 that
 * d_2.f() (getSupportActionBar) returns. A wrapper over the framework android.app.ActionBar of
 * the activity: every call goes to the action bar that the activity has at that moment, and does
 * nothing while it has none.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class a_2 {

    private final Activity activity;

    a_2(Activity activity) {
        this.activity = activity;
    }

    private ActionBar bar() {
        return activity.getActionBar();
    }

    /** setDisplayShowHomeEnabled. */
    public void a(boolean showHome) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(showHome);
        }
    }

    /** setDisplayHomeAsUpEnabled. */
    public void b(boolean homeAsUp) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }

    /** setDisplayShowTitleEnabled. */
    public void c(boolean showTitle) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    /** setHomeAsUpIndicator(int drawable resource). */
    public void a(int indicatorRes) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(indicatorRes);
        }
    }

    /** setTitle. */
    public void a(CharSequence title) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    /** show. */
    public void c() {
        ActionBar bar = bar();
        if (bar != null) {
            bar.show();
        }
    }
}
