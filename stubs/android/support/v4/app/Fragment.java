/*
 * Stand-in for android.support.v4.app.Fragment. It is the framework android.app.Fragment of
 * API 35, which has every member the app uses (getActivity, getArguments, setArguments, isAdded,
 * getResources, setHasOptionsMenu, get/setUserVisibleHint and the lifecycle callbacks), so the
 * support fragments live in the activity's framework fragment manager.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
