/*
 * Builds a horizontally scrolling row of TextView tabs inside one LinearLayout and keeps it in
 * step with a ViewPager through the inner PageListener. setViewPager fills the container from the
 * adapter and registers the listener. As the pager scrolls, onPageScrolled records the left page
 * and its fraction, scrolls the strip to keep that tab near the left edge, and invalidates so
 * onDraw repaints the underline and the sliding indicator. onPageSelected and the text style
 * setters all go through updateTabStyles, which reapplies layout params, padding, size and colour
 * to every tab; style fields set before setViewPager are applied when the tabs are built.
 */
package com.galnoro.uibase.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip of a ViewPager: one text tab per page title, a tap selects its page. An indicator line
 * under the current tab follows the pager's scrolling, and an underline runs along the bottom of
 * the strip. With setIndicatorTextColor(true) the selected tab's text takes the light colour.
 * Call setViewPager after the pager has its adapter, and again when the adapter changes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only direct child of this scroll view; tab i is child i and page i, an index match that
     * scrollToChild, onDraw and updateTabStyles all rely on.
     */
    private final LinearLayout tabsContainer;
    /**
     * One instance, so setViewPager can detach it from the previous pager before attaching it to
     * the new one and only one pager drives the strip.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Shared by the underline and the indicator; its colour is set again before each rectangle is
     * drawn.
     */
    private final Paint rectPaint;

    private ViewPager pager;
    private int tabCount = 0;
    /**
     * Left page of the pair being scrolled, as reported by onPageScrolled; with
     * currentPositionOffset (0 to below 1) it places the indicator.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page from onPageSelected, used only to pick the light text colour; mid-swipe it can differ
     * from currentPosition.
     */
    private int selectedPosition = 0;
    /**
     * Last target passed to scrollTo by scrollToChild, so an unchanged target is not scrolled to
     * again.
     */
    private int lastScrollX = 0;

    /**
     * Both text colours start as the same grey, so the selected tab looks no different until
     * setLightTextColorResource is called.
     */
    private int textColor = 0xFF666666;
    private int lightTextColor = 0xFF666666;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private boolean shouldExpand = false;
    private boolean indicatorTextColor = false;

    /**
     * Pixel sizes converted from sp and dp in the constructor; the setters below take pixels
     * directly.
     */
    private int tabTextSize;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPaddingHorizontal;
    private int tabPaddingVertical;
    /**
     * How far left of the current tab's left edge the strip scrolls, so part of the tab before it
     * stays visible.
     */
    private int scrollOffset;

    /**
     * Both shorter constructors chain to the three-argument one, so setup runs once.
     */
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to at least the strip's width, which lets weighted tabs
        // (setShouldExpand) share the whole width.
        setFillViewport(true);
        // A ViewGroup may skip its own onDraw by default; the lines drawn there need it to run.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The cast truncates: at density 2.0, 3dp gives 6px for the indicator, and 14sp gives 28px
        // when the font scale is 1.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        tabPaddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        tabPaddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Binds the strip to the pager and builds one tab per page of its adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Thrown before any field changes, so a failed call leaves the previously bound pager in
        // place.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);

        // Tabs are rebuilt from scratch, which is why a changed adapter needs another call.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab rather than failing.
            addTab(i, title != null ? title : "");
        }
        // Starts with no offset, so the indicator sits fully under the pager's current tab until
        // the first onPageScrolled.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        selectedPosition = currentPosition;
        updateTabStyles();

        // Tab positions exist only after layout, so the first scroll waits for the next global
        // layout; the listener removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToChild(currentPosition, 0);
            }
        });
        invalidate();
    }

    /**
     * The click handler captures this tab's index and reads the bound pager when clicked, not when
     * the tab is created.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, position, tabLayoutParams());
    }

    /**
     * Weight 1 with zero width splits the container's width equally among the tabs; otherwise each
     * tab is as wide as its text plus padding.
     */
    private LinearLayout.LayoutParams tabLayoutParams() {
        if (shouldExpand) {
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Runs over every tab, so each setter costs one pass over all of them; only the tab at
     * selectedPosition gets the light colour, and only when indicatorTextColor is on.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setLayoutParams(tabLayoutParams());
            tab.setPadding(tabPaddingHorizontal, tabPaddingVertical, tabPaddingHorizontal, tabPaddingVertical);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(indicatorTextColor && i == selectedPosition ? lightTextColor : textColor);
        }
    }

    /**
     * Scrolls so the given tab, shifted by offset pixels, sits scrollOffset from the left edge.
     * Example: tab 2 with left 300px, offset 0 and scrollOffset 104px gives 196; the first tab
     * with offset 0 skips the shift and scrolls to its own left.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int newScrollX = tab.getLeft() + offset;
        // Keeps part of the previous tab in view.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, or before any tab exists.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab container, not just the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // A position past the last tab (for example after the adapter shrank) leaves only the
        // underline drawn.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two pages the line slides towards the next tab.
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        // On the last page there is no next tab, so the line stays under the current tab.
        if (currentPositionOffset > 0f && nextTab != null) {
            // Linear blend of the two tabs' edges. Example: offset 0.25, current tab 0 to 100,
            // next tab 100 to 220 gives left 25 and right 0.25*220 + 0.75*100 = 130.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    /**
     * Text colour of the tabs.
     */
    public void setTextColorResource(int resId) {
        // Text style setters go through updateTabStyles, while the line setters below only
        // invalidate, because onDraw reads their fields on each draw.
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Text colour of the selected tab, used with setIndicatorTextColor(true).
     */
    public void setLightTextColorResource(int resId) {
        lightTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * When true the tabs share the strip's width equally.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * Text size of the tabs, in pixels.
     */
    public void setTextSize(int textSizePx) {
        // Applied with COMPLEX_UNIT_PX in updateTabStyles, so the value is not scaled again.
        tabTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * When true the selected tab's text takes the light colour.
     */
    public void setIndicatorTextColor(boolean indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Height of the underline, in pixels.
     */
    public void setUnderlineHeight(int underlineHeightPx) {
        // The indicator is drawn after the underline, so where both are present the indicator
        // covers it.
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example: position 1 with positionOffset 0.5 on a 200px-wide tab scrolls the strip as
            // if tab 1 started 100px further right.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the pager's current tab with no offset,
            // whatever fraction the last onPageScrolled left.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colour depends on this value; the indicator follows currentPosition.
            selectedPosition = position;
            updateTabStyles();
        }
    }
}
