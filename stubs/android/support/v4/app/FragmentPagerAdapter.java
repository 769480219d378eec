/*
 * Stand-in for android.support.v4.app.FragmentPagerAdapter. The app's adapters override getItem,
 * getCount and getPageTitle.
 *
 * Each page fragment is built once by getItem(position) and kept in the activity's fragment manager
 * under the tag "android:switcher:<pager id>:<position>". A page that leaves the pager's
 * offscreen range is detached, and attached again when it comes back. The page shown gets
 * setUserVisibleHint(true) and menu visibility; the others false.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final android.app.FragmentManager fragmentManager;
    private android.app.FragmentTransaction transaction;
    private android.app.Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm.framework;
    }

    /** The fragment for a page, built once for it. */
    public Fragment getItem(int position) {
        // Gives null in this stub, whereas getItem is abstract in the support library; a subclass
        // that does not override it makes instantiateItem throw IllegalStateException for that
        // page.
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
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            if (fragment == null) {
                throw new IllegalStateException("pager adapter gave no fragment for page " + position);
            }
            if (fragment.isAdded()) {
                transaction.attach(fragment);
            } else {
                transaction.add(container.getId(), fragment, tag);
            }
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    protected void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((android.app.Fragment) object);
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
                // Inside another transaction, or the activity is gone: the pages follow later or
                // never, as with the real adapter.
            }
        }
    }

    @Override
    protected boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
