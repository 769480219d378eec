/*
 * Stand-in for android.support.v7.widget.Toolbar: the framework android.widget.Toolbar of API 35,
 * so AppCompatActivity.setSupportActionBar(toolbar) can hand it to Activity.setActionBar.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Framework Toolbar subclass; the support library's extends ViewGroup instead.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
