/*
 * Stand-in for android.support.v7.widget.SearchView: the framework android.widget.SearchView of
 * API 35. The (Context) constructor lets the framework MenuInflater build it as an action view
 * (android:actionViewClass).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Subclasses framework SearchView; the real one extends LinearLayoutCompat.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
