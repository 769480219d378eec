/*
 * Stand-in for android.support.v4.widget.DrawerLayout and its LayoutParams. A framework FrameLayout of API 35: a child whose layout_gravity
 * is start, end, left or right is a drawer, laid against that edge and hidden until opened; the
 * other children are the content. While a drawer is open the content is dimmed, and a tap on it
 * closes the drawer.
 * closeDrawers closes them; openDrawer(gravity) opens one, relative gravities (START, END)
 * resolved by layout direction.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library DrawerLayout, this stub has no edge swipe, no slide animation and no drawer
 * listeners, and the back key does not close a drawer; a drawer appears or vanishes at once.
 */
public class DrawerLayout extends FrameLayout {

    /** A FrameLayout.LayoutParams; its gravity marks a drawer. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        boolean open;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }
    }

    private static final int SCRIM_COLOR = 0x99000000;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeDrawers() {
        boolean changed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((DrawerLayout.LayoutParams) child.getLayoutParams()).open) {
                setOpen(child, false);
                changed = true;
            }
        }
        if (changed) {
            invalidate();
        }
    }

    /**
     * This shows the drawer at once and raises it above its siblings, while the library slides it
     * in.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity "
                    + Gravity.toString(gravity));
        }
        setOpen(drawer, true);
        drawer.bringToFront();
        invalidate();
    }

    private void setOpen(View drawer, boolean open) {
        ((DrawerLayout.LayoutParams) drawer.getLayoutParams()).open = open;
        drawer.setVisibility(open ? VISIBLE : INVISIBLE);
    }

    private int absoluteEdge(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        if (!(child.getLayoutParams() instanceof DrawerLayout.LayoutParams)) {
            return false;
        }
        int edge = absoluteEdge(child);
        return edge == Gravity.LEFT || edge == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && absoluteEdge(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    private View openDrawer() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((DrawerLayout.LayoutParams) child.getLayoutParams()).open) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child) && !((DrawerLayout.LayoutParams) child.getLayoutParams()).open) {
            child.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawer(child) && openDrawer() != null) {
            int save = canvas.save();
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            // This fills the whole content child with a fixed scrim, while the library fades the
            // scrim with the drawer's slide offset.
            canvas.drawColor(SCRIM_COLOR);
            canvas.restoreToCount(save);
        }
        return result;
    }

    private boolean outside(View drawer, MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        return x < drawer.getLeft() || x >= drawer.getRight() || y < drawer.getTop() || y >= drawer.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = openDrawer();
        if (drawer != null && outside(drawer, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = openDrawer();
        if (drawer != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && outside(drawer, ev)) {
                closeDrawers();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public DrawerLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected DrawerLayout.LayoutParams generateDefaultLayoutParams() {
        return new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof DrawerLayout.LayoutParams) {
            return new DrawerLayout.LayoutParams((FrameLayout.LayoutParams) p);
        }
        if (p instanceof FrameLayout.LayoutParams) {
            return new DrawerLayout.LayoutParams((FrameLayout.LayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new DrawerLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new DrawerLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof DrawerLayout.LayoutParams;
    }
}
