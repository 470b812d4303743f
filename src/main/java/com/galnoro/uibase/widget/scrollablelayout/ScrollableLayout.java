package com.galnoro.uibase.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that collapses before the list scrolls.
 * The content below the header is as tall as the layout itself, so with the header scrolled away
 * the list fills it. The layout scrolls between 0 (header shown) and the header's height (header
 * collapsed): a drag up collapses the header first; a drag down brings it back once the current
 * scrollable container (see getHelper) is at its top. Other drags go to the children.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Holds the view that scrolls below the header, and tells whether it is at its top.
     */
    public static class ScrollableHelper {

        private View mScrollableContainer;

        public void setCurrentScrollableContainer(View view) {
            mScrollableContainer = view;
        }

        public boolean isTop() {
            return mScrollableContainer == null || !mScrollableContainer.canScrollVertically(-1);
        }
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private OnScrollListener mOnScrollListener;
    private int mTouchSlop;

    private int mMaxY = 0;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging = false;

    public ScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header == null || header.getVisibility() == View.GONE
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mMaxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            mMaxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The children are laid out over the height plus the header, so the content below the
            // header gets the full height; the layout itself keeps the height it was given.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        if (getScrollY() > mMaxY) {
            scrollTo(getScrollX(), mMaxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t, mMaxY);
        }
    }

    /**
     * Up means the header is shown or the list is not at its top, so a parent (a
     * SwipeRefreshLayout) starts no pull then.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !mHelper.isTop();
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfScrollable(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that no child took (on the header's text, say) may still drag the header.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                return mMaxY > 0;
            case MotionEvent.ACTION_MOVE:
                startDragIfScrollable(ev);
                if (mDragging) {
                    float y = ev.getY();
                    int dy = (int) (mLastY - y);
                    // The header comes back only once the list is at its top.
                    if (dy != 0 && (dy > 0 || mHelper.isTop())) {
                        scrollBy(0, dy);
                    }
                    mLastY -= dy;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a drag of this layout on a vertical move past the touch slop that it can follow: up
     * while the header is not collapsed, down while it is not fully shown and the list is at its
     * top.
     */
    private void startDragIfScrollable(MotionEvent ev) {
        if (mDragging) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        boolean scrollable = dy < 0 ? getScrollY() < mMaxY : getScrollY() > 0 && mHelper.isTop();
        if (scrollable) {
            mDragging = true;
            mLastY = ev.getY();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
