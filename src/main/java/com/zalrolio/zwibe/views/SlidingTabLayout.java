/*
 * Keeps a scrollable row of tabs in step with a ViewPager. setViewPager builds one tab per adapter
 * page inside TabStrip, from the custom layout if one was set or from a default TextView, and
 * registers pageListener. As the pager moves, the listener passes the page and fraction to
 * TabStrip, which redraws the indicator between two tabs, and scrolls this view so the current tab
 * stays in sight; onPageSelected marks the selected tab. Layout settings are only read while tabs
 * are built, so they must come before setViewPager; content descriptions also update tabs that
 * exist.
 */
package com.zalrolio.zwibe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager: one tab per page, titled by the pager adapter. Tapping a tab
 * shows its page, and an indicator under the tabs follows the pages as they move.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private final SparseArray<String> contentDescriptions = new SparseArray<String>();
    private ViewPager viewPager;
    /**
     * 0 means no custom layout, so the default tab view is used.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    /**
     * Last state from onPageScrollStateChanged; 0 is the pager's idle state.
     */
    private int scrollState;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores a position with no tab, such as one reported before the tabs are built.
            if (position < 0 || position >= tabStrip.getChildCount()) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Example: a 200-pixel tab at offset 0.25 moves the scroll target 50 pixels towards
            // the next tab.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Without a drag (setCurrentItem or a tap) no onPageScrolled positions the indicator.
            if (scrollState == 0) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Runs on every selection, dragged or not, so only the tab at position is left
                // selected.
                tabStrip.getChildAt(i).setSelected(position == i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when its tabs are narrower, which
        // distributeEvenly's weights need.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // The strip is the single child a HorizontalScrollView allows.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * The content description of the tab at position, kept for tabs built later too.
     */
    public void setContentDescription(int position, String description) {
        contentDescriptions.put(position, description);
        if (position < tabStrip.getChildCount()) {
            tabStrip.getChildAt(position).setContentDescription(description);
        }
    }

    /**
     * The indicator colour; with several, tab i uses colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Tabs share the width equally instead of taking their own widths.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager from then on. Calling it
     * again rebuilds them.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs go first, so a second call does not add a second set.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter no tabs are built, and onDraw draws no indicator.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                tabView = createDefaultTabView(getContext());
                tabTitleView = (TextView) tabView;
            }
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip; a tab that
                // has no params gets full-height ones.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                params.width = 0;
                params.weight = 1;
                tabView.setLayoutParams(params);
            }
            if (tabTitleView != null) {
                // A null page title leaves the tab blank.
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            // A final copy of the index, so each click listener keeps its own position.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            String description = contentDescriptions.get(i);
            if (description != null) {
                tabView.setContentDescription(description);
            }
            tabStrip.addView(tabView);
            // Sets the selection for the first display; later changes come from onPageSelected.
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
        // Places the indicator on the current page without waiting for the pager to move.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        // 16 dp in pixels, truncated to a whole number.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current tab into view when the strip is attached, for example when
            // setViewPager ran while it was detached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls the strip so the tab at index, moved on by positionOffset pixels, sits near the left.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        // The first tab at rest keeps the scroll at its own left, since nothing lies before it.
        if (tabIndex > 0 || positionOffset > 0) {
            // Leaves part of the previous tab in view.
            targetScrollX -= (int) (24 * getResources().getDisplayMetrics().density);
        }
        // HorizontalScrollView clamps scrollTo to its range, so a negative target just shows the
        // start.
        scrollTo(targetScrollX, 0);
    }

    /**
     * The row of tabs; it draws the indicator under the selected tab, sliding towards the next one
     * by the pager's offset.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        /**
         * Single default colour, used for every tab until setSelectedIndicatorColors replaces the
         * array.
         */
        private int[] indicatorColors = {0xFF33B5E5};
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this makes onDraw run so the indicator is
            // painted.
            setWillNotDraw(false);
            indicatorThickness = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        void setSelectedIndicatorColors(int... colors) {
            indicatorColors = colors;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int childCount = getChildCount();
            // Nothing to draw without tabs, or when the stored position has no tab.
            if (childCount == 0 || selectedPosition >= childCount) {
                return;
            }
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColors[selectedPosition % indicatorColors.length];
            // Mid-swipe, both edges and the colour move towards the next tab. Example: offset 0.5
            // between a tab at 0..100 and one at 100..300 draws 50..200. The last tab has no next
            // one and stays put.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = indicatorColors[(selectedPosition + 1) % indicatorColors.length];
                // nextColor goes first, so offset 1 would give the next tab's colour and 0 the
                // current one.
                color = blendColors(nextColor, color, selectionOffset);
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            int height = getHeight();
            // A band along the bottom of the strip, indicatorThickness pixels high.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        /**
         * ratio 1 gives color1, 0 gives color2.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            // Each channel is mixed on its own. The unsigned shift keeps alpha from going
            // negative. Example: ratio 0.25 with a channel of 200 in color1 and 0 in color2 gives
            // 50.
            int a = (int) (((color1 >>> 24) & 0xFF) * ratio + ((color2 >>> 24) & 0xFF) * inverse);
            int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverse);
            int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverse);
            int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverse);
            // With ratio between 0 and 1 each truncated channel stays within 0..255, so the
            // shifted channels never overlap.
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
