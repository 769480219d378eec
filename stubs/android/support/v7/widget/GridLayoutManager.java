/*
 * Stand-in for android.support.v7.widget.GridLayoutManager: a LinearLayoutManager that puts
 * spanCount items side by side in each row (or column, for HORIZONTAL), each in an equal share of
 * the width; a row is as tall as its tallest item, and items whose height is match_parent fill it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        // reverseLayout is passed on and then ignored, so a grid always fills from the first item.
        // The library can lay it out from the end.
        super(context, orientation, reverseLayout);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    void layoutItems(RecyclerView rv, RecyclerView.Layout layout, int crossSize, int crossMode,
            int mainSize, int mainMode) {
        List<RecyclerView.ViewHolder> holders = rv.holders();
        int[] borders = new int[spanCount + 1];
        for (int i = 0; i <= spanCount; i++) {
            borders[i] = (int) ((long) crossSize * i / spanCount);
        }
        int main = 0;
        RecyclerView.Measured[] row = new RecyclerView.Measured[spanCount];
        for (int first = 0; first < holders.size(); first += spanCount) {
            int last = Math.min(holders.size(), first + spanCount);
            int rowMain = 0;
            for (int p = first; p < last; p++) {
                RecyclerView.ViewHolder holder = holders.get(p);
                // Every item takes exactly one span here. There is no span size lookup, unlike the
                // library, where an item may cover several spans.
                int span = p - first;
                row[span] = null;
                if (holder == null) {
                    continue;
                }
                int cell = borders[span + 1] - borders[span];
                RecyclerView.Measured m = measureItem(rv, holder, cell, MeasureSpec.EXACTLY,
                        mainSize, mainMode);
                row[span] = m;
                rowMain = Math.max(rowMain, m.main);
            }
            for (int p = first; p < last; p++) {
                int span = p - first;
                RecyclerView.Measured m = row[span];
                if (m == null) {
                    continue;
                }
                if (m.mainDim == ViewGroup.LayoutParams.MATCH_PARENT && m.main != rowMain) {
                    remeasureMain(holders.get(p), m, rowMain);
                }
                place(layout, p, m, main, borders[span], borders[span + 1] - borders[span]);
            }
            main += rowMain;
        }
        layout.contentMain = main;
        layout.contentCross = crossSize;
    }
}
