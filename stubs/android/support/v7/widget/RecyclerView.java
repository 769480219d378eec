/*
 * Stand-in for android.support.v7.widget.RecyclerView, as the app uses it: Adapter,
 * ViewHolder, OnScrollListener, ItemDecoration, State, LayoutManager, ItemAnimator;
 * addOnScrollListener, addItemDecoration, scrollToPosition.
 *
 * A small real one, a framework ViewGroup of API 35: it keeps one view holder per adapter item,
 * all bound; its layout manager (LinearLayoutManager, GridLayoutManager or
 * StaggeredGridLayoutManager) places them, and the view scrolls over them by drag and fling along
 * the layout manager's orientation, telling its scroll listeners. notifyDataSetChanged rebinds
 * every item, reusing the holder at each position when its view type is unchanged and recycling
 * the rest (the adapter's onViewRecycled runs then); notifyItemChanged rebinds one;
 * notifyItemRemoved drops the holder at that position.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    // ================================================================== view holders

    /** A view holder; itemView is the item view. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    // ================================================================== adapters

    /**
     * The adapter: getItemCount, onCreateViewHolder and onBindViewHolder are its hooks, with
     * getItemViewType (0 unless overridden) and onViewRecycled (empty unless overridden).
     * notifyDataSetChanged, notifyItemChanged and notifyItemRemoved (the item that was at that
     * position is gone; the rest move up) reach every RecyclerView the adapter is set on.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> attached = new ArrayList<>();

        public Adapter() {
        }

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(attached)) {
                rv.dataChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : new ArrayList<>(attached)) {
                rv.itemChanged(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView rv : new ArrayList<>(attached)) {
                rv.itemRemoved(position);
            }
        }
    }

    // ================================================================== helpers types

    /** OnScrollListener: told of scroll state changes (0 idle, 1 dragging, 2 settling) and of scrolls. */
    public abstract static class OnScrollListener {
        public OnScrollListener() {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** ItemDecoration: insets around each item view. */
    public abstract static class ItemDecoration {
        public ItemDecoration() {
        }

        /**
         * Only offsets are used here. Decorations draw nothing, while the library also calls their
         * onDraw and onDrawOver.
         */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** State of a layout pass, handed to item decorations. */
    public static class State {
        /**
         * Carries nothing, so a decoration that asks the library's State for the item count or
         * other layout details cannot do so here.
         */
        State() {
        }
    }

    /** ItemAnimator: this stand-in does not animate; the app only ever sets null. */
    public abstract static class ItemAnimator {
        ItemAnimator() {
        }
    }

    /**
     * LayoutManager: places every item. Its subclasses in this package compute a frame for each
     * position in content coordinates; the view lays the item views out there.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /**
         * The constructor and the abstract methods are package-private, so only the managers in
         * this package can subclass it. The library's LayoutManager is public to subclass, with
         * onLayoutChildren as its hook.
         */
        LayoutManager() {
        }

        abstract boolean isVertical();

        /**
         * Measures every item and fills layout.child and layout.outer for each position, and
         * layout.contentMain / contentCross. cross is the axis across the scroll direction.
         */
        abstract void layoutItems(RecyclerView rv, Layout layout, int crossSize, int crossMode,
                int mainSize, int mainMode);

        /** Measures one item; returns its decorated, margined sizes. */
        final Measured measureItem(RecyclerView rv, ViewHolder holder, int crossSize, int crossMode,
                int mainSize, int mainMode) {
            View child = holder.itemView;
            boolean vertical = isVertical();
            Rect insets = rv.decorationInsets(child);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int ml = 0;
            int mt = 0;
            int mr = 0;
            int mb = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                ml = m.leftMargin;
                mt = m.topMargin;
                mr = m.rightMargin;
                mb = m.bottomMargin;
            }
            int before = vertical ? insets.left + ml : insets.top + mt;
            int after = vertical ? insets.right + mr : insets.bottom + mb;
            int mainBefore = vertical ? insets.top + mt : insets.left + ml;
            int mainAfter = vertical ? insets.bottom + mb : insets.right + mr;
            int crossDim = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (vertical ? lp.width : lp.height);
            int mainDim = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (vertical ? lp.height : lp.width);
            int crossSpec = childMeasureSpec(crossSize, crossMode, before + after, crossDim, false);
            int mainSpec = childMeasureSpec(mainSize, mainMode, mainBefore + mainAfter, mainDim, true);
            if (vertical) {
                child.measure(crossSpec, mainSpec);
            } else {
                child.measure(mainSpec, crossSpec);
            }
            Measured m = new Measured();
            m.childCross = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();
            m.childMain = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            m.offCross = before;
            m.offMain = mainBefore;
            m.cross = before + m.childCross + after;
            m.main = mainBefore + m.childMain + mainAfter;
            m.mainDim = mainDim;
            m.crossSpec = crossSpec;
            return m;
        }

        /** Measures an item again with an exact size along the scroll axis (grid rows). */
        final void remeasureMain(ViewHolder holder, Measured m, int exactMain) {
            int childMain = Math.max(0, exactMain - (m.main - m.childMain));
            int mainSpec = MeasureSpec.makeMeasureSpec(childMain, MeasureSpec.EXACTLY);
            if (isVertical()) {
                holder.itemView.measure(m.crossSpec, mainSpec);
            } else {
                holder.itemView.measure(mainSpec, m.crossSpec);
            }
            m.childMain = childMain;
            m.main = exactMain;
        }

        /** Records where an item goes: its outer (decorated) box and the child within it. */
        final void place(Layout layout, int position, Measured m, int mainStart, int crossStart,
                int outerCross) {
            boolean vertical = isVertical();
            int childMainStart = mainStart + m.offMain;
            int childCrossStart = crossStart + m.offCross;
            if (vertical) {
                layout.child[position].set(childCrossStart, childMainStart,
                        childCrossStart + m.childCross, childMainStart + m.childMain);
                layout.outer[position].set(crossStart, mainStart, crossStart + outerCross,
                        mainStart + m.main);
            } else {
                layout.child[position].set(childMainStart, childCrossStart,
                        childMainStart + m.childMain, childCrossStart + m.childCross);
                layout.outer[position].set(mainStart, crossStart, mainStart + m.main,
                        crossStart + outerCross);
            }
        }

        static int childMeasureSpec(int parentSize, int parentMode, int padding,
                int childDimension, boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            int resultSize = 0;
            int resultMode = MeasureSpec.UNSPECIFIED;
            if (childDimension >= 0) {
                resultSize = childDimension;
                resultMode = MeasureSpec.EXACTLY;
            } else if (canScroll) {
                if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT
                        && parentMode != MeasureSpec.UNSPECIFIED) {
                    resultSize = size;
                    resultMode = parentMode;
                }
            } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                resultSize = size;
                resultMode = parentMode;
            } else {
                resultSize = size;
                resultMode = parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED
                        : MeasureSpec.AT_MOST;
            }
            return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
        }
    }

    /** Sizes of one measured item along the scroll axis (main) and across it (cross). */
    static final class Measured {
        int main;
        int cross;
        int offMain;
        int offCross;
        int childMain;
        int childCross;
        int mainDim;
        int crossSpec;
    }

    /** The result of a layout pass, in content coordinates (origin at the padding corner). */
    static final class Layout {
        Rect[] child = new Rect[0];
        Rect[] outer = new Rect[0];
        int contentMain;
        int contentCross;

        void ensure(int count) {
            if (child.length != count) {
                child = new Rect[count];
                outer = new Rect[count];
                for (int i = 0; i < count; i++) {
                    child[i] = new Rect();
                    outer[i] = new Rect();
                }
            } else {
                for (int i = 0; i < count; i++) {
                    child[i].setEmpty();
                    outer[i].setEmpty();
                }
            }
        }
    }

    // ================================================================== the view

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> recycled = new SparseArray<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final Layout layout = new Layout();

    private boolean syncing;
    private boolean syncAgain;
    private boolean layoutChangedSinceDispatch = true;
    private int pendingScrollPosition = -1;
    private int lastCrossSize = -1;
    private int lastMainSize = -1;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private int scrollState = SCROLL_STATE_IDLE;
    private float initialX;
    private float initialY;
    private float lastX;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setClipToPadding(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setVerticalScrollBarEnabled(true);
    }

    // ------------------------------------------------------------------ public surface

    /** Accepted; every item is measured anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        if (manager != null && manager.recyclerView != null && manager.recyclerView != this) {
            throw new IllegalArgumentException("LayoutManager " + manager
                    + " is already attached to a RecyclerView");
        }
        layoutManager = manager;
        if (manager != null) {
            manager.recyclerView = this;
        }
        scroller.forceFinished(true);
        super.scrollTo(0, 0);
        layoutChanged();
    }

    /** The animator is kept but not used: items change without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.attached.remove(this);
            for (int i = holders.size() - 1; i >= 0; i--) {
                recycle(holders.remove(i));
            }
            recycled.clear();
        }
        adapter = newAdapter;
        scroller.forceFinished(true);
        setScrollState(SCROLL_STATE_IDLE);
        super.scrollTo(0, 0);
        if (newAdapter != null && !newAdapter.attached.contains(this)) {
            newAdapter.attached.add(this);
        }
        dataChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public void addItemDecoration(ItemDecoration decoration) {
        if (decoration != null) {
            decorations.add(decoration);
            layoutChanged();
        }
    }

    /** scrollToPosition: the item at that position is brought to the start of the view. */
    public void scrollToPosition(int position) {
        scroller.forceFinished(true);
        setScrollState(SCROLL_STATE_IDLE);
        if (adapter == null || position < 0 || position >= holders.size()) {
            return;
        }
        if (isLaidOut() && !isLayoutRequested() && position < layout.outer.length) {
            scrollToItem(position);
        } else {
            pendingScrollPosition = position;
            requestLayout();
        }
    }

    // ------------------------------------------------------------------ holders

    private void layoutChanged() {
        layoutChangedSinceDispatch = true;
        requestLayout();
        invalidate();
    }

    /** Rebinds every item: the full notifyDataSetChanged. */
    void dataChanged() {
        if (syncing) {
            syncAgain = true;
            return;
        }
        // Binding runs synchronously inside the notify call and setAdapter, for every item. The
        // library only marks its holders and binds the visible ones in its next layout pass. A
        // notify call made from onBindViewHolder sets syncAgain, and everything is rebound once
        // more, whereas the library throws IllegalStateException then.
        syncing = true;
        try {
            do {
                syncAgain = false;
                syncHolders();
            } while (syncAgain);
        } finally {
            syncing = false;
        }
        layoutChanged();
    }

    void itemChanged(int position) {
        if (syncing) {
            syncAgain = true;
            return;
        }
        if (adapter == null || position < 0 || position >= holders.size()
                || position >= adapter.getItemCount()) {
            dataChanged();
            return;
        }
        syncing = true;
        try {
            // Only this position is rebound, at once, while the library rebinds it in its next
            // layout pass.
            bindPosition(position);
            while (syncAgain) {
                syncAgain = false;
                syncHolders();
            }
        } finally {
            syncing = false;
        }
        layoutChanged();
    }

    void itemRemoved(int position) {
        if (syncing) {
            syncAgain = true;
            return;
        }
        if (adapter == null || position < 0 || position >= holders.size()
                || holders.size() - 1 != adapter.getItemCount()) {
            dataChanged();
            return;
        }
        // The holder is dropped and later items shift up at once, without the removal animation
        // that the library's default item animator plays.
        recycle(holders.remove(position));
        for (int p = position; p < holders.size(); p++) {
            ViewHolder holder = holders.get(p);
            if (holder != null) {
                holder.position = p;
            }
        }
        layoutChanged();
    }

    private void syncHolders() {
        int count = adapter == null ? 0 : Math.max(0, adapter.getItemCount());
        for (int i = holders.size() - 1; i >= count; i--) {
            recycle(holders.remove(i));
        }
        for (int p = 0; p < count; p++) {
            if (p >= holders.size()) {
                holders.add(null);
            }
            bindPosition(p);
        }
    }

    @SuppressWarnings("unchecked")
    private void bindPosition(int position) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = holders.get(position);
        if (holder != null && holder.viewType != type) {
            holders.set(position, null);
            recycle(holder);
            holder = null;
        }
        if (holder == null) {
            holder = obtain(type);
            holders.set(position, holder);
        }
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    private ViewHolder obtain(int type) {
        ArrayList<ViewHolder> pool = recycled.get(type);
        ViewHolder holder;
        if (pool != null && !pool.isEmpty()) {
            holder = pool.remove(pool.size() - 1);
        } else {
            holder = adapter.onCreateViewHolder(this, type);
            if (holder == null) {
                throw new IllegalStateException("the adapter created no view holder for view type " + type);
            }
        }
        holder.viewType = type;
        if (holder.itemView.getParent() != this) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp == null) {
                addView(holder.itemView);
            } else {
                addView(holder.itemView, lp);
            }
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void recycle(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.itemView.getParent() == this) {
            removeView(holder.itemView);
        }
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
        holder.position = -1;
        ArrayList<ViewHolder> pool = recycled.get(holder.viewType);
        if (pool == null) {
            pool = new ArrayList<>();
            recycled.put(holder.viewType, pool);
        }
        // Holders past ten per view type are simply let go; the library's pool keeps five per type
        // by default.
        if (pool.size() < 10) {
            pool.add(holder);
        }
    }

    Rect decorationInsets(View child) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.set(0, 0, 0, 0);
            decoration.getItemOffsets(one, child, this, state);
            total.left += one.left;
            total.top += one.top;
            total.right += one.right;
            total.bottom += one.bottom;
        }
        return total;
    }

    /** The bound holders, by position. */
    List<ViewHolder> holders() {
        return holders;
    }

    // ------------------------------------------------------------------ measure and layout

    private boolean vertical() {
        return layoutManager == null || layoutManager.isVertical();
    }

    private void computeLayout(int crossSize, int crossMode, int mainSize, int mainMode) {
        layout.ensure(holders.size());
        layout.contentMain = 0;
        layout.contentCross = 0;
        if (layoutManager != null) {
            // Every item is measured and placed on each pass, off-screen ones included. The
            // library lays out only the items needed to fill the viewport.
            layoutManager.layoutItems(this, layout, crossSize, crossMode, mainSize, mainMode);
        }
        lastCrossSize = crossSize;
        lastMainSize = mainSize;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int wMode = MeasureSpec.getMode(widthSpec);
        int wSize = MeasureSpec.getSize(widthSpec);
        int hMode = MeasureSpec.getMode(heightSpec);
        int hSize = MeasureSpec.getSize(heightSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (layoutManager == null) {
            setMeasuredDimension(resolve(wMode, wSize, padH, getSuggestedMinimumWidth()),
                    resolve(hMode, hSize, padV, getSuggestedMinimumHeight()));
            return;
        }
        boolean vertical = vertical();
        int crossSize = Math.max(0, (vertical ? wSize - padH : hSize - padV));
        int crossMode = vertical ? wMode : hMode;
        int mainSize = Math.max(0, (vertical ? hSize - padV : wSize - padH));
        int mainMode = vertical ? hMode : wMode;
        computeLayout(crossSize, crossMode, mainSize, mainMode);
        int contentW = (vertical ? layout.contentCross : layout.contentMain) + padH;
        int contentH = (vertical ? layout.contentMain : layout.contentCross) + padV;
        setMeasuredDimension(resolve(wMode, wSize, contentW, getSuggestedMinimumWidth()),
                resolve(hMode, hSize, contentH, getSuggestedMinimumHeight()));
    }

    private static int resolve(int mode, int size, int content, int minimum) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, Math.max(content, minimum));
            default:
                return Math.max(content, minimum);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager == null) {
            return;
        }
        boolean vertical = vertical();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int crossSize = Math.max(0, vertical ? width : height);
        int mainSize = Math.max(0, vertical ? height : width);
        if (crossSize != lastCrossSize || layout.child.length != holders.size()) {
            computeLayout(crossSize, MeasureSpec.EXACTLY, mainSize, MeasureSpec.EXACTLY);
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int p = 0; p < holders.size(); p++) {
            ViewHolder holder = holders.get(p);
            if (holder == null || holder.itemView.getParent() != this || p >= layout.child.length) {
                continue;
            }
            Rect frame = layout.child[p];
            holder.itemView.layout(left + frame.left, top + frame.top, left + frame.right, top + frame.bottom);
        }
        if (pendingScrollPosition >= 0) {
            int position = pendingScrollPosition;
            pendingScrollPosition = -1;
            if (position < layout.outer.length) {
                scrollToItem(position);
            }
        }
        int max = maxScroll();
        int current = vertical ? getScrollY() : getScrollX();
        if (current > max || (vertical ? getScrollX() : getScrollY()) != 0) {
            scroller.forceFinished(true);
            int dx = vertical ? -getScrollX() : Math.min(max, current) - current;
            int dy = vertical ? Math.min(max, current) - current : -getScrollY();
            super.scrollTo(getScrollX() + dx, getScrollY() + dy);
            dispatchScrolled(dx, dy);
            layoutChangedSinceDispatch = false;
        }
        if (layoutChangedSinceDispatch || changed) {
            layoutChangedSinceDispatch = false;
            dispatchScrolled(0, 0);
        }
    }

    private void scrollToItem(int position) {
        Rect outer = layout.outer[position];
        int target = vertical() ? outer.top : outer.left;
        target = Math.max(0, Math.min(maxScroll(), target));
        if (vertical()) {
            scrollTo(0, target);
        } else {
            scrollTo(target, 0);
        }
    }

    /** The extent of the view along the scroll axis, inside the padding. */
    int viewportMain() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** The scroll offset along the scroll axis. */
    int scrollMain() {
        return vertical() ? getScrollY() : getScrollX();
    }

    /** The laid-out frames (in content coordinates) and positions, for the layout managers. */
    Layout currentLayout() {
        return layout;
    }

    private int maxScroll() {
        int viewport = vertical() ? getHeight() : getWidth();
        int pad = vertical() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        return Math.max(0, layout.contentMain + pad - viewport);
    }

    // ------------------------------------------------------------------ scrolling

    @Override
    public void scrollTo(int x, int y) {
        // The library does not support absolute scrollTo: it leaves getScrollX and getScrollY at
        // zero and moves its children instead. Here the view's own scroll offsets hold the
        // position, clamped to 0..maxScroll() on the scroll axis and held at 0 across it, and
        // every change reaches onScrolled.
        boolean vertical = vertical();
        int max = maxScroll();
        int nx = vertical ? 0 : Math.max(0, Math.min(max, x));
        int ny = vertical ? Math.max(0, Math.min(max, y)) : 0;
        int dx = nx - getScrollX();
        int dy = ny - getScrollY();
        if (dx == 0 && dy == 0) {
            return;
        }
        super.scrollTo(nx, ny);
        dispatchScrolled(dx, dy);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        if (newState != SCROLL_STATE_SETTLING) {
            scroller.forceFinished(true);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? layout.contentMain + getPaddingTop() + getPaddingBottom()
                : computeVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return vertical() ? getScrollY() : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? computeHorizontalScrollExtent()
                : layout.contentMain + getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return vertical() ? 0 : getScrollX();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public void computeScroll() {
        if (scrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (scroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void fling(int velocityX, int velocityY) {
        int max = maxScroll();
        if (vertical()) {
            // The fling is bounded to 0..max with no overscroll, so it stops dead at either end;
            // the library shows an edge glow there.
            scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, max);
        } else {
            scroller.fling(getScrollX(), 0, velocityX, 0, 0, max, 0, 0);
        }
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    private boolean canScrollAlongAxis() {
        return layoutManager != null && maxScroll() > 0;
    }

    private void startDragging() {
        ViewParent parent = getParent();
        if (parent != null) {
            // Only the parent's interception is blocked. The library also starts nested scrolling
            // with its parents, which this view does not take part in.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (layoutManager == null) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = ev.getX();
                initialY = lastY = ev.getY();
                if (scrollState == SCROLL_STATE_SETTLING) {
                    scroller.forceFinished(true);
                    startDragging();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && canScrollAlongAxis()) {
                    float d = vertical() ? ev.getY() - initialY : ev.getX() - initialX;
                    float across = vertical() ? ev.getX() - initialX : ev.getY() - initialY;
                    // A drag starts only when the movement along the axis also beats the movement
                    // across it. The library starts once the axis movement alone passes the touch
                    // slop.
                    if (Math.abs(d) > touchSlop && Math.abs(d) > Math.abs(across)) {
                        lastX = ev.getX();
                        lastY = ev.getY();
                        startDragging();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            // Secondary pointers are ignored here, and the positions always come from the first
            // pointer. The library tracks the active pointer and switches it when that finger
            // lifts.
            default:
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (layoutManager == null) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = ev.getX();
                initialY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                if (scrollState != SCROLL_STATE_DRAGGING && canScrollAlongAxis()) {
                    float d = vertical() ? y - initialY : x - initialX;
                    if (Math.abs(d) > touchSlop) {
                        lastX = x;
                        lastY = y;
                        startDragging();
                    }
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int dx = (int) (lastX - x);
                    int dy = (int) (lastY - y);
                    if (vertical()) {
                        if (dy != 0) {
                            scrollTo(0, getScrollY() + dy);
                            lastY -= dy;
                        }
                    } else if (dx != 0) {
                        scrollTo(getScrollX() + dx, 0);
                        lastX -= dx;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (scrollState == SCROLL_STATE_DRAGGING && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int vx = (int) -velocityTracker.getXVelocity();
                    int vy = (int) -velocityTracker.getYVelocity();
                    int along = vertical() ? vy : vx;
                    if (Math.abs(along) > minFlingVelocity) {
                        fling(vx, vy);
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                resetTouch();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    // ------------------------------------------------------------------ layout params

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Item views get plain MarginLayoutParams. The library gives them
        // RecyclerView.LayoutParams, a MarginLayoutParams subclass that does not exist here, and
        // its checkLayoutParams accepts only that type.
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new ViewGroup.MarginLayoutParams(p);
    }

    /** Any layout params will do: item views may carry their own (AbsListView, staggered). */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null;
    }
}
