/*
 * Stand-in for android.support.design.widget.TabLayout: a framework HorizontalScrollView of
 * API 35 holding a row of equal-width tabs with an underline under the selected one.
 * setupWithViewPager(pager) makes one tab per page of the pager's adapter, titled by the
 * adapter's getPageTitle(position) and counted by its getCount(); it follows the pager's
 * page changes and the adapter's notifyDataSetChanged, and a tap on a tab shows its page.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends HorizontalScrollView {

    private final TabStrip strip;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int selected;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildTabs();
        }

        @Override
        public void onInvalidated() {
            rebuildTabs();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // Empty in this stub, so the indicator jumps to a tab when its page is selected, where the
        // design library's TabLayout slides the indicator along while the pager is being dragged.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (viewPager != null && viewPager.getAdapter() == observedAdapter) {
                select(position);
            } else if (viewPager != null) {
                rebuildTabs();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /** The row of tabs; draws the indicator under the selected one. */
    private final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;

        TabStrip(Context context, int color) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(color);
            indicatorHeight = dp(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selected >= 0 && selected < getChildCount()) {
                View tab = getChildAt(selected);
                canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(),
                        getHeight(), paint);
            }
        }
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the theme's colorAccent is read here, for the indicator colour, and attrs go to
     * HorizontalScrollView alone, so TabLayout XML attributes such as tabMode or tabIndicatorColor
     * have no effect in this stub, unlike the design library, which reads them from attrs.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        int accent = a.getColor(0, 0xFFFFFFFF);
        a.recycle();
        strip = new TabStrip(context, accent);
        addView(strip, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Tabs from the pager's adapter, kept in step with the pager. */
    public void setupWithViewPager(ViewPager pager) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        rebuildTabs();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void rebuildTabs() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(adapterObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(adapterObserver);
            }
        }
        strip.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            strip.addView(tab(adapter.getPageTitle(i), i));
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private TextView tab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setAllCaps(true);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(12), 0, dp(12), 0);
        tab.setMinHeight(dp(48));
        TypedArray a = getContext().obtainStyledAttributes(
                new int[] {android.R.attr.selectableItemBackground});
        tab.setBackground(a.getDrawable(0));
        a.recycle();
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
                select(position);
            }
        });
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.7f);
        }
        strip.invalidate();
        if (position >= 0 && position < strip.getChildCount()) {
            final View tab = strip.getChildAt(position);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
    }
}
