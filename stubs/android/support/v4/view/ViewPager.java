/*
 * Stand-in for android.support.v4.view.ViewPager, with its OnPageChangeListener and
 * addOnPageChangeListener. A small real pager: it keeps
 * the current page and up to the offscreen limit of pages on each side alive through its
 * PagerAdapter, lays the pages side by side, one page wide each, and shows the current one. A
 * horizontal drag moves between pages; setCurrentItem clamps to the pages there are. It reads the
 * adapter's page count through getCount().
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the library ViewPager, this stub keeps no saved state, so the current page is not
 * restored when the view is recreated; it has no page margin and no edge glow at the ends; and it
 * treats no child as a decor view, so a child that is not a page is measured as one page and laid
 * over the current page.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * These scroll state constants are private here, while the library makes them public.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    private static final int MAX_SETTLE_DURATION = 600;

    private static final class ItemInfo {
        int position;
        Object object;

        ItemInfo(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private boolean populating;
    private boolean firstLayout = true;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    private int flingDistance;
    private float initialMotionX;
    private float lastMotionX;
    private float lastMotionY;
    private boolean isBeingDragged;
    private boolean isUnableToDrag;
    private int scrollState = SCROLL_STATE_IDLE;

    public ViewPager(Context context) {
        super(context);
        init(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        // DecelerateInterpolator is used here, while the library settles with its own quintic
        // ease-out curve, so settling moves differently.
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = (int) (400 * context.getResources().getDisplayMetrics().density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (25 * context.getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------ adapter and pages

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : new ArrayList<>(items)) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        curItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
        invalidate();
    }

    /** The adapter set with setAdapter, or null. */
    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /** Shows a page; a position outside the pages there are is clamped to the nearest one. */
    public void setCurrentItem(int item) {
        // This always jumps without animation, while the library's one-argument setCurrentItem
        // smooth-scrolls once the first layout has happened.
        setCurrentItemInternal(item, false, 0);
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This ignores null and any listener already added, while the library adds every listener,
        // repeats included; and a listener cannot be removed here.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void setCurrentItemInternal(int item, boolean smooth, int velocity) {
        int count = count();
        if (adapter == null || count <= 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= count) {
            item = count - 1;
        }
        // Asking for the page already shown still jumps to it and reports onPageScrolled here,
        // while the library returns early when the page is unchanged and pages exist.
        boolean selectedChanged = curItem != item;
        curItem = item;
        populate();
        int destX = pageWidth() * item;
        if (smooth && pageWidth() > 0) {
            smoothScrollTo(destX, velocity);
            if (selectedChanged) {
                dispatchSelected(item);
            }
        } else {
            if (selectedChanged) {
                dispatchSelected(item);
            }
            scroller.abortAnimation();
            scrollTo(destX, 0);
            pageScrolled(destX);
            setScrollState(SCROLL_STATE_IDLE);
        }
        requestLayout();
    }

    private void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        int count = count();
        boolean changed = false;
        adapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<>(items)) {
            int newPos = adapter.getItemPosition(ii.object);
            // A page whose position is unchanged but now lies past the new count is taken down
            // here, while the library keeps every POSITION_UNCHANGED page as it is.
            if (newPos == PagerAdapter.POSITION_UNCHANGED && ii.position < count) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE || ii.position >= count
                    || newPos == PagerAdapter.POSITION_UNCHANGED) {
                items.remove(ii);
                adapter.destroyItem(this, ii.position, ii.object);
                changed = true;
            } else if (newPos != ii.position) {
                if (ii.position == curItem) {
                    curItem = newPos;
                }
                ii.position = newPos;
                changed = true;
            }
        }
        adapter.finishUpdate(this);
        sortItems();
        if (curItem >= count) {
            curItem = Math.max(0, count - 1);
            changed = true;
        }
        populate();
        if (changed) {
            scrollTo(pageWidth() * curItem, 0);
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private void sortItems() {
        Collections.sort(items, new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo a, ItemInfo b) {
                return Integer.compare(a.position, b.position);
            }
        });
    }

    /** Keeps the current page and offscreenPageLimit pages on each side; takes down the rest. */
    private void populate() {
        if (adapter == null || populating) {
            return;
        }
        populating = true;
        try {
            // Nothing checks the count against the last notified one, while the library throws
            // IllegalStateException when the adapter's contents changed without
            // notifyDataSetChanged.
            int count = count();
            adapter.startUpdate(this);
            if (count <= 0) {
                for (ItemInfo ii : new ArrayList<>(items)) {
                    adapter.destroyItem(this, ii.position, ii.object);
                }
                items.clear();
                curItem = 0;
                adapter.finishUpdate(this);
                return;
            }
            if (curItem >= count) {
                curItem = count - 1;
            }
            if (curItem < 0) {
                curItem = 0;
            }
            int first = Math.max(0, curItem - offscreenPageLimit);
            int last = Math.min(count - 1, curItem + offscreenPageLimit);
            for (ItemInfo ii : new ArrayList<>(items)) {
                if (ii.position < first || ii.position > last) {
                    items.remove(ii);
                    adapter.destroyItem(this, ii.position, ii.object);
                }
            }
            if (infoForPosition(curItem) == null) {
                items.add(new ItemInfo(curItem, adapter.instantiateItem(this, curItem)));
            }
            for (int p = first; p <= last; p++) {
                if (infoForPosition(p) == null) {
                    items.add(new ItemInfo(p, adapter.instantiateItem(this, p)));
                }
            }
            sortItems();
            ItemInfo current = infoForPosition(curItem);
            adapter.setPrimaryItem(this, curItem, current == null ? null : current.object);
            adapter.finishUpdate(this);
        } finally {
            populating = false;
        }
    }

    // ------------------------------------------------------------------ listeners

    private void dispatchSelected(int position) {
        for (ViewPager.OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(position);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (ViewPager.OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void pageScrolled(int xpos) {
        int width = pageWidth();
        int position;
        int offsetPixels;
        if (width <= 0) {
            position = curItem;
            offsetPixels = 0;
        } else {
            position = xpos / width;
            offsetPixels = xpos - position * width;
        }
        float offset = width <= 0 ? 0f : (float) offsetPixels / width;
        for (ViewPager.OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    // ------------------------------------------------------------------ measure and layout

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int childWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        // Every page is one full inner width here, while the library asks the adapter's
        // getPageWidth for each page's share of the width.
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && !isBeingDragged) {
            scroller.abortAnimation();
            scrollTo(Math.max(0, w - getPaddingLeft() - getPaddingRight()) * curItem, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            int position = ii == null ? curItem : ii.position;
            int left = getPaddingLeft() + position * width;
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (firstLayout || (!isBeingDragged && scroller.isFinished())) {
            int destX = width * curItem;
            if (getScrollX() != destX || firstLayout) {
                scrollTo(destX, 0);
                pageScrolled(destX);
            }
        }
        firstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    // ------------------------------------------------------------------ dragging

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            scroller.abortAnimation();
            pageScrolled(x);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, pageWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // This divides the raw dx by the velocity, while the library first turns the distance
            // into half a page width plus a sine-weighted share of it, so fling settle times
            // differ.
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) (((float) Math.abs(dx) / width + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        scroller.startScroll(sx, 0, dx, 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            if (x != getScrollX()) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            postInvalidateOnAnimation();
            return;
        }
        if (scrollState == SCROLL_STATE_SETTLING) {
            int destX = pageWidth() * curItem;
            if (getScrollX() != destX) {
                scrollTo(destX, 0);
                pageScrolled(destX);
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** Whether a child under (x, y) can itself scroll horizontally by dx. */
    private boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx,
                                x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    private void startDrag(float x) {
        isBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
        lastMotionX = x;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                isUnableToDrag = false;
                if (scrollState == SCROLL_STATE_SETTLING && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    startDrag(ev.getX());
                } else {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float dx = x - lastMotionX;
                float xDiff = Math.abs(dx);
                float yDiff = Math.abs(ev.getY() - lastMotionY);
                if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) ev.getY())) {
                    isUnableToDrag = true;
                    return false;
                }
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    startDrag(x);
                } else if (yDiff > touchSlop) {
                    isUnableToDrag = true;
                }
                break;
            }
            default:
                break;
        }
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || count() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                if (!isBeingDragged) {
                    float xDiff = Math.abs(x - lastMotionX);
                    float yDiff = Math.abs(ev.getY() - lastMotionY);
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        startDrag(x);
                    }
                }
                if (isBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    int width = Math.max(1, pageWidth());
                    int scrollX = getScrollX();
                    int currentPage = scrollX / width;
                    float pageOffset = (float) (scrollX - currentPage * width) / width;
                    int totalDelta = (int) (ev.getX() - initialMotionX);
                    int target;
                    if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                        target = velocity > 0 ? currentPage : currentPage + 1;
                    } else {
                        // This rounds at half a page, while the library snaps forward from 0.4 or
                        // 0.6 of a page, depending on whether the page under the left edge is at
                        // or past the current item.
                        target = (int) (currentPage + pageOffset + 0.5f);
                    }
                    resetTouch();
                    setCurrentItemInternal(target, true, velocity);
                } else {
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    resetTouch();
                    setCurrentItemInternal(curItem, true, 0);
                } else {
                    resetTouch();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void performDrag(float x) {
        float deltaX = lastMotionX - x;
        lastMotionX = x;
        int width = pageWidth();
        int max = Math.max(0, (count() - 1) * width);
        int scrollX = (int) (getScrollX() + deltaX);
        scrollX = Math.max(0, Math.min(max, scrollX));
        if (scrollX != getScrollX()) {
            scrollTo(scrollX, 0);
            pageScrolled(scrollX);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        isBeingDragged = false;
        isUnableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        int width = pageWidth();
        int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        } else if (direction > 0) {
            return scrollX < (count() - 1) * width;
        }
        return false;
    }
}
