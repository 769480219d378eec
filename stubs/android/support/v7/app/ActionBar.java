/*
 * Stand-in for android.support.v7.app.ActionBar, what AppCompatActivity.getSupportActionBar()
 * returns. A wrapper over the framework android.app.ActionBar of
 * the activity: every call goes to the action bar that the activity has at that moment, and does
 * nothing while it has none.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBar {

    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    private android.app.ActionBar bar() {
        // Fetched on each call rather than held, so the wrapper follows whatever framework bar the
        // activity has then. In the library, ActionBar is an abstract class that the activity's
        // delegate implements.
        return activity.getActionBar();
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        android.app.ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(showHome);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        android.app.ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        android.app.ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    /** Takes a drawable resource. */
    public void setHomeAsUpIndicator(int indicatorRes) {
        android.app.ActionBar bar = bar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(indicatorRes);
        }
    }

    public void setTitle(CharSequence title) {
        android.app.ActionBar bar = bar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public void show() {
        android.app.ActionBar bar = bar();
        if (bar != null) {
            bar.show();
        }
    }
}
