/*
 * Stand-in for android.support.v4.app.FragmentManager under its real name: the type that pager
 * adapters take. It holds the activity's framework android.app.FragmentManager; its obfuscated
 * spelling s (what d_2.e() returns) adds the calls.
 */
package android.support.v4.app;

public abstract class FragmentManager {

    /** The framework fragment manager that the support calls act on. */
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        if (framework == null) {
            throw new IllegalArgumentException("framework fragment manager is null");
        }
        this.framework = framework;
    }
}
