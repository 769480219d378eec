/*
 * Stand-in for android.support.v4.view.PagerAdapter: the base of the fragment pager adapters
 * (FragmentPagerAdapter and FragmentStatePagerAdapter) that the ViewPager stand-in drives. The page
 * hooks are protected: ViewPager, in this package, calls them, and the fragment pager
 * adapters override them.
 */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The page hooks and the position constants are protected here, while the library declares them
 * public.
 */
public abstract class PagerAdapter {

    /** getItemPosition: the page stays where it is. */
    protected static final int POSITION_UNCHANGED = -1;
    /** getItemPosition: the page is gone. */
    protected static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    public PagerAdapter() {
    }

    /** The number of pages. */
    public int getCount() {
        // This returns a fixed 0, while the library's getCount is abstract.
        return 0;
    }

    /** The title of a page, or null. */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The pager and any tab strip reread the pages and titles. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Before the pager changes its pages. */
    protected void startUpdate(ViewGroup container) {
    }

    /** Creates (or brings back) the page at a position; returns the key object of the page. */
    protected Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem is not implemented");
    }

    /** Takes down the page at a position. */
    protected void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem is not implemented");
    }

    /** The page now shown to the user. */
    protected void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** After the pager changed its pages: the changes take effect. */
    protected void finishUpdate(ViewGroup container) {
    }

    /** Whether a child view of the pager is the view of a page key. */
    protected boolean isViewFromObject(View view, Object object) {
        // This compares identity, while the library's isViewFromObject is abstract, so each
        // subclass must supply it.
        return view == object;
    }

    /** Where a page went after notifyDataSetChanged. */
    protected int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }
}
