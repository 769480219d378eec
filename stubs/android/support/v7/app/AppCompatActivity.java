/*
 * Stand-in for android.support.v7.app.AppCompatActivity, which the app's activities extend. Built
 * on the framework Activity of API 35: setSupportActionBar, getSupportActionBar,
 * getSupportFragmentManager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Window;

public class AppCompatActivity extends Activity {

    private FragmentManager supportFragmentManager;
    private ActionBar supportActionBar;

    public AppCompatActivity() {
    }

    /**
     * The toolbar becomes the activity's action bar. A window that already
     * has a decor action bar (a theme with an action bar) keeps it, and the toolbar stays a
     * plain view, instead of the IllegalStateException that the framework throws.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        Window window = getWindow();
        if (toolbar != null && window != null && window.hasFeature(Window.FEATURE_ACTION_BAR)) {
            return;
        }
        try {
            setActionBar(toolbar);
        } catch (IllegalStateException alreadyHasDecorBar) {
            // The window decor supplies the action bar; getSupportActionBar() wraps that one.
        }
    }

    /**
     * Never null. Each call on the wrapper acts on the action bar that the
     * activity has at that moment and does nothing while it has none.
     */
    public ActionBar getSupportActionBar() {
        // The library returns null here while the activity has no action bar. This wrapper is
        // created even then, so a caller's null check never fires.
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(this);
        }
        return supportActionBar;
    }

    /** The activity's framework fragment manager, wrapped once. */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
