/*
 * Stand-in for android.support.v7.widget.CardView: a framework FrameLayout of API 35 drawn as a
 * card, a rounded rectangle (app:cardCornerRadius, default 2dp) filled with
 * app:cardBackgroundColor (default white), raised by app:cardElevation (default 2dp), its
 * content clipped to the rounded outline.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float radius = dimension(context, attrs, "cardCornerRadius", 2 * density);
        float elevation = dimension(context, attrs, "cardElevation", 2 * density);
        int color = color(context, attrs, "cardBackgroundColor", Color.WHITE);
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setShape(GradientDrawable.RECTANGLE);
            card.setCornerRadius(radius);
            card.setColor(color);
            setBackground(card);
            setClipToOutline(true);
        }
        setElevation(elevation);
    }

    /** Resource id of the attribute with that (app-namespace) name in the layout, or 0. */
    private static int attrId(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        // Only attributes written on the element itself are found, matched by local name in any
        // namespace. A card style or theme default is not read here, though the library's CardView
        // applies both.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeNameResource(i);
            }
        }
        return 0;
    }

    private static float dimension(Context context, AttributeSet attrs, String name, float fallback) {
        int id = attrId(attrs, name);
        if (id == 0) {
            return fallback;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
        try {
            TypedValue value = a.peekValue(0);
            if (value == null || value.type != TypedValue.TYPE_DIMENSION) {
                return fallback;
            }
            return a.getDimension(0, fallback);
        } finally {
            a.recycle();
        }
    }

    private static int color(Context context, AttributeSet attrs, String name, int fallback) {
        int id = attrId(attrs, name);
        if (id == 0) {
            return fallback;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
        try {
            return a.getColor(0, fallback);
        } catch (RuntimeException notAColor) {
            return fallback;
        } finally {
            a.recycle();
        }
    }
}
