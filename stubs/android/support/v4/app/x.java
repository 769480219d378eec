/*
 * Stand-in for android.support.v4.app.FragmentTransaction (obfuscated x), wrapping the framework
 * android.app.FragmentTransaction: b(int, Fragment, String) = replace, a(Fragment) = remove,
 * b() = commit.
 */
package android.support.v4.app;

public class x {

    private final android.app.FragmentTransaction transaction;

    x(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace(containerViewId, fragment, tag). */
    public x b(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** remove(fragment). */
    public x a(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** commit; returns the back-stack id (negative when not added to the back stack). */
    public int b() {
        return transaction.commit();
    }
}
