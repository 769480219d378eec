/*
 * Stand-in for com.github.clans.fab.FloatingActionMenu (Clans FloatingActionButton 1.6.x).
 * AppActivity finds it (fab_homefeed) in its layout, calls setIconAnimated(false), and in onPause
 * closes it with close(false) when isOpened() is true. Layouts name the class and
 * put the FloatingActionButtons inside it, so it has the (Context, AttributeSet) constructor.
 * A vertical column, right-aligned: the buttons from the layout stacked above a menu button that
 * the menu adds at the bottom (icon: android:src on the menu, else a "+"). Closed, the buttons are
 * hidden; a click on the menu button opens or closes them (the icon turns 45 degrees when the icon
 * is animated). Clicks on the buttons reach their own listeners.
 */
package com.github.clans.fab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {

    private final FloatingActionButton menuButton;
    private boolean opened;
    private boolean iconAnimated = true;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);

        menuButton = new FloatingActionButton(context);
        // The icon is read from android:src; the library's menu_ attributes, such as menu_icon and
        // its colours, are ignored.
        int icon = attrs != null ? attrs.getAttributeResourceValue(FloatingActionButton.ANDROID_NS, "src", 0) : 0;
        Drawable drawable = null;
        if (icon != 0) {
            drawable = context.getDrawable(icon);
        }
        if (drawable == null) {
            drawable = context.getDrawable(android.R.drawable.ic_input_add);
        }
        menuButton.setImageDrawable(drawable);
        menuButton.setContentDescription("menu");
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachMenuButton();
        showButtons(opened);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachMenuButton();
    }

    private void attachMenuButton() {
        if (menuButton.getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            addView(menuButton, params);
            showButtons(opened);
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Buttons added later still go above the menu button.
        if (child != menuButton && menuButton.getParent() == this && (index < 0 || index > indexOfChild(menuButton))) {
            index = indexOfChild(menuButton);
        }
        super.addView(child, index, params);
        if (child != menuButton) {
            child.setVisibility(opened ? VISIBLE : GONE);
        }
    }

    public void setIconAnimated(boolean animated) {
        iconAnimated = animated;
        menuButton.setRotation(opened && iconAnimated ? 45f : 0f);
    }

    public boolean isOpened() {
        return opened;
    }

    public void close(boolean animate) {
        // The animate flag is ignored: the buttons are hidden at once, where the library animates
        // the close when it is true.
        if (opened) {
            opened = false;
            showButtons(false);
        }
    }

    private void toggle() {
        opened = !opened;
        showButtons(opened);
    }

    private void showButtons(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
        menuButton.setRotation(show && iconAnimated ? 45f : 0f);
    }
}
