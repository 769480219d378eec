/*
 * Stand-in for android.support.design.widget.FloatingActionButton: a framework ImageButton of
 * API 35 drawn as a round button (at least 56dp) in the theme's accent colour, raised by 6dp,
 * unless the layout gives it a background of its own.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean ownBackground = attrs != null
                && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") != null;
        if (!ownBackground) {
            TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
            int accent = a.getColor(0, 0xFF009688);
            a.recycle();
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ColorStateList.valueOf(accent));
            setBackground(circle);
        }
        float density = context.getResources().getDisplayMetrics().density;
        setElevation(6 * density);
        setMinimumWidth((int) (56 * density));
        setMinimumHeight((int) (56 * density));
        if (attrs == null
                || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER);
        }
    }
}
