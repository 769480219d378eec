/*
 * Stand-in for android.support.v7.app.AppCompatActivity, under the obfuscated name d_2 that the
 * app's activities extend. Built on the framework Activity of API 35:
 *   a(Toolbar) = setSupportActionBar, f() = getSupportActionBar, e() = getSupportFragmentManager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.s;
import android.support.v7.widget.Toolbar;
import android.view.Window;

public class d_2 extends Activity {

    private s supportFragmentManager;
    private a_2 supportActionBar;

    public d_2() {
    }

    /**
     * setSupportActionBar: the toolbar becomes the activity's action bar. A window that already
     * has a decor action bar (a theme with an action bar) keeps it, and the toolbar stays a
     * plain view, instead of the IllegalStateException that the framework throws.
     */
    public void a(Toolbar toolbar) {
        Window window = getWindow();
        if (toolbar != null && window != null && window.hasFeature(Window.FEATURE_ACTION_BAR)) {
            return;
        }
        try {
            setActionBar(toolbar);
        } catch (IllegalStateException alreadyHasDecorBar) {
            // The window decor supplies the action bar; f() wraps that one.
        }
    }

    /**
     * getSupportActionBar: never null. Each call on the wrapper acts on the action bar that the
     * activity has at that moment and does nothing while it has none.
     */
    public a_2 f() {
        if (supportActionBar == null) {
            supportActionBar = new a_2(this);
        }
        return supportActionBar;
    }

    /** getSupportFragmentManager: the activity's framework fragment manager, wrapped once. */
    public s e() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new s(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
