/*
 * Stand-in for android.support.v4.app.FragmentManager: what AppCompatActivity's
 * getSupportFragmentManager() returns and what the pager adapters take. It wraps the activity's
 * framework android.app.FragmentManager; the app calls findFragmentByTag and beginTransaction.
 */
package android.support.v4.app;

public class FragmentManager {

    /** The framework fragment manager that the support calls act on. */
    final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        if (framework == null) {
            throw new IllegalArgumentException("framework fragment manager is null");
        }
        this.framework = framework;
    }

    /** Null when there is none or it is not a support Fragment. */
    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment found = framework.findFragmentByTag(tag);
        return found instanceof Fragment ? (Fragment) found : null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }
}
