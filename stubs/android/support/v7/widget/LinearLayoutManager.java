/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager: items one after another in a
 * vertical (VERTICAL) or horizontal (HORIZONTAL) list, each as wide (or tall) as its layout
 * params ask across the list, first to last (the callers never ask for reverseLayout).
 */
package android.support.v7.widget;

import android.content.Context;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        // reverseLayout is accepted and dropped, so items always run first to last; the library
        // would lay them out from the end.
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
        int main = 0;
        int maxCross = 0;
        for (int p = 0; p < holders.size(); p++) {
            RecyclerView.ViewHolder holder = holders.get(p);
            if (holder == null) {
                continue;
            }
            RecyclerView.Measured m = measureItem(rv, holder, crossSize, crossMode,
                    mainSize, mainMode);
            place(layout, p, m, main, 0, m.cross);
            main += m.main;
            maxCross = Math.max(maxCross, m.cross);
        }
        layout.contentMain = main;
        layout.contentCross = maxCross;
    }
}
