/*
 * Stand-in for android.support.v4.app.FragmentManager under its obfuscated name s, as
 * d_2.e() (getSupportFragmentManager) returns it: a(String) = findFragmentByTag,
 * a() = beginTransaction. Wraps the activity's framework android.app.FragmentManager.
 */
package android.support.v4.app;

public class s extends FragmentManager {

    public s(android.app.FragmentManager framework) {
        super(framework);
    }

    /** findFragmentByTag; null when there is none or it is not a support Fragment. */
    public Fragment a(String tag) {
        android.app.Fragment found = framework.findFragmentByTag(tag);
        return found instanceof Fragment ? (Fragment) found : null;
    }

    /** beginTransaction. */
    public x a() {
        return new x(framework.beginTransaction());
    }
}
