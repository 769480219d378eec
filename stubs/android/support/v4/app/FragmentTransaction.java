/*
 * Stand-in for android.support.v4.app.FragmentTransaction, wrapping the framework
 * android.app.FragmentTransaction: replace, remove, commit.
 */
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** Returns the back-stack id (negative when not added to the back stack). */
    public int commit() {
        return transaction.commit();
    }
}
