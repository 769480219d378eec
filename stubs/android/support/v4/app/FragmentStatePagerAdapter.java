/*
 * Stand-in for android.support.v4.app.FragmentStatePagerAdapter. The app's adapter overrides
 * getItem and getCount. A page that leaves the pager's offscreen range is removed from the
 * fragment manager, its saved state kept; when it comes back getItem(position) builds it again and
 * it gets that state.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final android.app.FragmentManager fragmentManager;
    private android.app.FragmentTransaction transaction;
    private android.app.Fragment primary;
    private final ArrayList<android.app.Fragment> fragments = new ArrayList<>();
    private final ArrayList<android.app.Fragment.SavedState> savedStates = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm.framework;
    }

    /** The fragment for a page, built again when it comes back. */
    public Fragment getItem(int position) {
        // Gives null in this stub, whereas getItem is abstract in the support library; without an
        // override instantiateItem throws IllegalStateException for every page not yet held.
        return null;
    }

    @Override
    protected void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
    }

    @Override
    protected Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size() && fragments.get(position) != null) {
            return fragments.get(position);
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        android.app.Fragment fragment = getItem(position);
        if (fragment == null) {
            throw new IllegalStateException("pager adapter gave no fragment for page " + position);
        }
        if (position < savedStates.size()) {
            android.app.Fragment.SavedState state = savedStates.get(position);
            if (state != null && !fragment.isAdded()) {
                fragment.setInitialSavedState(state);
            }
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        fragments.set(position, fragment);
        if (!fragment.isAdded()) {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    protected void destroyItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        android.app.Fragment.SavedState state = null;
        if (fragment.isAdded()) {
            try {
                state = fragmentManager.saveFragmentInstanceState(fragment);
            } catch (IllegalStateException notActive) {
                state = null;
            }
        }
        savedStates.set(position, state);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
        if (fragment == primary) {
            primary = null;
        }
        transaction.remove(fragment);
    }

    @Override
    protected void setPrimaryItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    protected void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            android.app.FragmentTransaction pending = transaction;
            transaction = null;
            try {
                pending.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException busyOrDestroyed) {
                // Inside another transaction, or the activity is gone.
            }
        }
    }

    @Override
    protected boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
