/*
 * Stand-in for android.support.v4.widget.SwipeRefreshLayout and its OnRefreshListener. A
 * framework FrameLayout of API 35 around one content view: pulling down while the content is
 * scrolled to its top drags a spinner (an indeterminate ProgressBar on a white disc) down; letting go past the threshold shows it and calls
 * onRefresh(). setRefreshing shows or hides the spinner; setColorSchemeResources tints it with the
 * first colour given.
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    /** OnRefreshListener. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private final float restingOffset;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialDownY;
    private float initialMotionY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * density;
        restingOffset = 16 * density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        spinner.setElevation(6 * density);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(0xFFFAFAFA);
        spinner.setBackground(disc);
        int inset = (int) (8 * density);
        spinner.setPadding(inset, inset, inset, inset);
        int size = (int) (40 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        super.addView(spinner, -1, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Shows and hides the spinner at once, at a fixed offset; the library scales the spinner
        // in and out with an animation instead.
        if (refreshing) {
            spinner.bringToFront();
            spinner.setTranslationY(restingOffset);
            spinner.setVisibility(VISIBLE);
        } else {
            spinner.setVisibility(GONE);
            spinner.setTranslationY(0);
        }
    }

    /** Tints the spinner with the first colour given. */
    public void setColorSchemeResources(int... colorResIds) {
        // Only the first id is read, and the rest are ignored; the library's spinner cycles
        // through all the colours given, one after another.
        if (colorResIds != null && colorResIds.length > 0) {
            int color = getContext().getColor(colorResIds[0]);
            spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanScrollUp() {
        View content = content();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls are seen only by intercepting touches. The library also takes them through nested
        // scrolling from a scrolling child, which this layout does not support.
        if (!isEnabled() || refreshing || contentCanScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialDownY;
                if (dy > touchSlop && !beingDragged) {
                    beingDragged = true;
                    initialMotionY = initialDownY + touchSlop;
                    spinner.bringToFront();
                    spinner.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                return !contentCanScrollUp();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - initialDownY;
                if (!beingDragged && dy > touchSlop && !contentCanScrollUp()) {
                    beingDragged = true;
                    initialMotionY = initialDownY + touchSlop;
                    spinner.bringToFront();
                    spinner.setVisibility(VISIBLE);
                }
                if (beingDragged) {
                    float pull = Math.max(0, ev.getY() - initialMotionY);
                    spinner.setTranslationY(Math.min(pull / 2, triggerDistance));
                    spinner.setRotation(pull);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (beingDragged) {
                    beingDragged = false;
                    float pull = Math.max(0, ev.getY() - initialMotionY);
                    if (pull / 2 >= triggerDistance) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    setRefreshing(false);
                }
                return false;
            default:
                return beingDragged;
        }
    }
}
