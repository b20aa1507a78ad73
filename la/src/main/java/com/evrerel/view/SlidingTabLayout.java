/*
 * Builds one tab per ViewPager page into an inner TabStrip row and keeps the tabs and the pager in
 * step both ways. A tap on a tab sets the pager's current item. The pager's page-selected callback
 * calls select, which records the position in the strip, recolours the titles, scrolls the tab
 * into view and redraws the indicator. Colours come from the colorizers when set, otherwise white
 * in night mode and black by day. Tabs are built only in setViewPager, so the layout ids must be
 * set before it.
 */
package com.evrerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of tabs, one per page of a ViewPager (titled with the adapter's page titles),
 * with an indicator under the selected one. A tab is built from mTabViewLayoutId (finding its
 * title by mTabViewTextViewId) when set, else it is a plain TextView. Colorizers choose the
 * indicator and title colours.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public interface TabTextColorizer {
        int getSelectedTextColor();

        int getUnSelectedTextColor();
    }

    /**
     * With a non-zero mTabViewLayoutId, mTabViewTextViewId names the title inside that layout;
     * updateTitles also uses it, treating the tab itself as the title when it is 0.
     */
    public int mTabViewLayoutId;
    public int mTabViewTextViewId;

    private final TabStrip strip;
    private ViewPager viewPager;
    private TabColorizer tabColorizer;
    private TabTextColorizer textColorizer;
    private boolean nightMode;

    /**
     * Kept in a field so setViewPager can remove this same instance from the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width, so the weighted tabs share it when they
        // fit.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabColorizer = colorizer;
        // Only the strip's indicator depends on this colorizer, so only the strip is redrawn.
        strip.invalidate();
    }

    public void setTabTextColorizer(TabTextColorizer colorizer) {
        textColorizer = colorizer;
        updateTitles();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        updateTitles();
    }

    /**
     * Rebuilds the tabs for the pager's pages; null removes them.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager first stops its page changes from moving the new tabs'
        // selection.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        // Tabs are cleared even when the new pager is null or has no adapter, so both cases leave
        // an empty strip.
        strip.removeAllViews();
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (mTabViewLayoutId != 0) {
                // The view is inflated against the strip but not attached; the weighted params
                // below replace its own.
                tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, strip, false);
                title = (TextView) tab.findViewById(mTabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                // 12 dp is converted to pixels for this display; at density 2.0 this is 24 px on
                // each side.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the strip.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Marks the pager's current page straight away, since no page-selected event is delivered
        // for it.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // The index is stored first because updateTitles and TabStrip.onDraw both read
        // strip.selected.
        strip.selected = position;
        updateTitles();
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
        strip.invalidate();
    }

    private void updateTitles() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // With a text id, each tab is searched for its title; without one, the tab is the
            // TextView itself.
            TextView title = (TextView) (mTabViewTextViewId != 0 ? tab.findViewById(mTabViewTextViewId) : tab);
            if (title == null) {
                continue;
            }
            if (textColorizer != null) {
                title.setTextColor(i == strip.selected ? textColorizer.getSelectedTextColor()
                        : textColorizer.getUnSelectedTextColor());
            } else {
                // Without a text colorizer, selected and unselected titles share one colour, so
                // only the indicator marks the selection.
                title.setTextColor(nightMode ? 0xFFFFFFFF : 0xFF000000);
            }
        }
    }

    private final class TabStrip extends LinearLayout {
        private final Paint indicator = new Paint();
        private final int indicatorHeight;
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing this flag lets the indicator be
            // painted.
            setWillNotDraw(false);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            // No child at the index, as when there are no tabs, means no indicator.
            if (tab == null) {
                return;
            }
            indicator.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selected)
                    : (nightMode ? 0xFFFFFFFF : 0xFF000000));
            // The indicator spans the selected tab's left-to-right extent across the bottom
            // indicatorHeight pixels of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicator);
        }
    }
}
