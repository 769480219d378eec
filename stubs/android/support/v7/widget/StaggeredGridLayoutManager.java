/*
 * Stand-in for android.support.v7.widget.StaggeredGridLayoutManager and its LayoutParams (with
 * setFullSpan). Items fill spanCount columns (rows, for a
 * horizontal one): each goes to the top of the shortest column; a full-span item starts below
 * every column and spans them all.
 *   findFirstVisibleItemPositions: per span, the first item at least partly visible
 *   findFirstCompletelyVisibleItemPositions: per span, the first item wholly visible
 * Both give -1 for a span with no such item, and fill the array given or, when it is null, a new
 * one of length spanCount.
 */
package android.support.v7.widget;

import android.graphics.Rect;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;
    private static final int HORIZONTAL = 0;

    /** LayoutParams: margin layout params that can ask for the full span. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Unlike the support class, these params extend MarginLayoutParams rather than
         * RecyclerView.LayoutParams and offer no isFullSpan or span index getter.
         */
        boolean fullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }

    private final int spanCount;
    private final int orientation;
    /** The span of each laid-out position; -1 for a full-span item. */
    private int[] spanOf = new int[0];

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    @Override
    void layoutItems(RecyclerView rv, RecyclerView.Layout layout, int crossSize, int crossMode,
            int mainSize, int mainMode) {
        List<RecyclerView.ViewHolder> holders = rv.holders();
        int[] borders = new int[spanCount + 1];
        for (int i = 0; i <= spanCount; i++) {
            // Spreads the leftover width over the spans, so cells can differ by a pixel, whereas
            // the support class gives every span crossSize / spanCount: 100 over 3 spans gives
            // cells 33, 33 and 34 here but 33 each there.
            borders[i] = (int) ((long) crossSize * i / spanCount);
        }
        int[] ends = new int[spanCount];
        spanOf = new int[holders.size()];
        Arrays.fill(spanOf, -2);
        for (int p = 0; p < holders.size(); p++) {
            RecyclerView.ViewHolder holder = holders.get(p);
            if (holder == null) {
                continue;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            boolean full = lp instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) lp).fullSpan;
            if (full) {
                int start = 0;
                for (int end : ends) {
                    start = Math.max(start, end);
                }
                RecyclerView.Measured m = measureItem(rv, holder, crossSize, MeasureSpec.EXACTLY,
                        mainSize, mainMode);
                place(layout, p, m, start, 0, crossSize);
                Arrays.fill(ends, start + m.main);
                spanOf[p] = -1;
            } else {
                // The span is chosen afresh on every layout, whereas the support class keeps each
                // position's span between layouts.
                int span = 0;
                for (int i = 1; i < spanCount; i++) {
                    if (ends[i] < ends[span]) {
                        span = i;
                    }
                }
                int cell = borders[span + 1] - borders[span];
                RecyclerView.Measured m = measureItem(rv, holder, cell, MeasureSpec.EXACTLY,
                        mainSize, mainMode);
                place(layout, p, m, ends[span], borders[span], cell);
                ends[span] += m.main;
                spanOf[p] = span;
            }
        }
        int main = 0;
        for (int end : ends) {
            main = Math.max(main, end);
        }
        layout.contentMain = main;
        layout.contentCross = crossSize;
    }

    public int[] findFirstVisibleItemPositions(int[] into) {
        return firstPositions(into, false);
    }

    public int[] findFirstCompletelyVisibleItemPositions(int[] into) {
        return firstPositions(into, true);
    }

    private int[] firstPositions(int[] into, boolean completely) {
        if (into == null) {
            into = new int[spanCount];
        } else if (into.length < spanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:"
                    + spanCount + ", array size:" + into.length);
        }
        Arrays.fill(into, 0, spanCount, -1);
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return into;
        }
        RecyclerView.Layout layout = rv.currentLayout();
        int viewport = rv.viewportMain();
        if (viewport <= 0) {
            return into;
        }
        int start = rv.scrollMain();
        int end = start + viewport;
        boolean vertical = isVertical();
        int count = Math.min(spanOf.length, layout.outer.length);
        for (int p = 0; p < count; p++) {
            Rect outer = layout.outer[p];
            if (spanOf[p] == -2 || outer.isEmpty()) {
                continue;
            }
            int itemStart = vertical ? outer.top : outer.left;
            int itemEnd = vertical ? outer.bottom : outer.right;
            boolean visible = completely
                    ? itemStart >= start && itemEnd <= end
                    : itemEnd > start && itemStart < end;
            if (!visible) {
                continue;
            }
            for (int s = 0; s < spanCount; s++) {
                if (into[s] == -1 && (spanOf[p] == -1 || spanOf[p] == s)) {
                    into[s] = p;
                }
            }
        }
        return into;
    }
}
