/*
 * Stand-in for com.github.clans.fab.FloatingActionButton (Clans FloatingActionButton 1.6.x).
 * AppActivity finds two of them (fab_gallery, fab_camera) inside a FloatingActionMenu and sets
 * click listeners on them; layouts name the class, so it has the (Context, AttributeSet)
 * constructor. A round ImageButton: android:src is its icon, and unless the layout gives an
 * android:background it is drawn as a circle in the theme's accent colour, at least 56dp across.
 */
package com.github.clans.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.ImageView;

public class FloatingActionButton extends ImageButton {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library's own fab_ attributes (colours, size, label) are not read; the fill is
        // always the theme accent or the fixed fallback colour.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(accentColor(context));
            setBackground(circle);
        }
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setScaleType(ImageView.ScaleType.CENTER);
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#FF4081");
    }
}
