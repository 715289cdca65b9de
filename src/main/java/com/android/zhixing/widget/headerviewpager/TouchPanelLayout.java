/*
 * Moves the header out of view by scrolling the whole layout, not by resizing it. onMeasure fixes
 * mMaxScroll from the header's height. Every scroll goes through scrollTo, which clamps it to
 * 0..mMaxScroll, and onScrollChanged turns the offset into the alpha. onInterceptTouchEvent takes
 * a vertical drag away from the children only in a direction the header can move; onTouchEvent
 * then follows the finger and ends with a fling that computeScroll plays out.
 */
package com.android.zhixing.widget.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * 头部可以滑走的布局
 * Holds two children: a header and the content below it. Dragging up scrolls the header away
 * until only getActionBarHeight() of it is left; dragging down brings it back, but only while
 * the current page (IPagerScroll) is at its top. The content is as tall as the layout minus that
 * action bar height, so it fills the screen once the header is gone. The progress is reported as
 * an alpha from 0 (header fully shown) to 255 (header scrolled away).
 */
public class TouchPanelLayout extends ViewGroup {
    private final int mTouchSlop;
    /**
     * Flings slower than mMinFlingVelocity are dropped and faster ones are capped at
     * mMaxFlingVelocity, both in pixels per second.
     */
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private View mHeader;
    private View mContent;
    /**
     * Header height minus the action bar height, set in onMeasure.
     */
    private int mMaxScroll;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * -1 is never a computed alpha, so the first scroll change always counts as a change.
     */
    private int mLastAlpha = -1;
    private IConfigCurrentPagerScroll mConfigCurrentPagerScroll;
    private OnViewUpdateListener mOnViewUpdateListener;

    public TouchPanelLayout(Context context) {
        this(context, null);
    }

    public TouchPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    public void setConfigCurrentPagerScroll(IConfigCurrentPagerScroll configCurrentPagerScroll) {
        mConfigCurrentPagerScroll = configCurrentPagerScroll;
    }

    public void setOnViewUpdateListener(OnViewUpdateListener onViewUpdateListener) {
        mOnViewUpdateListener = onViewUpdateListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the header and the second the content; both must exist once inflation
        // ends, since measuring and layout use them.
        mHeader = getChildAt(0);
        mContent = getChildAt(1);
    }

    private int getActionBarHeight() {
        // Without a config the header can scroll fully away.
        return mConfigCurrentPagerScroll == null ? 0 : (int) mConfigCurrentPagerScroll.getActionBarHeight();
    }

    private boolean isPagerOnTop() {
        IPagerScroll pagerScroll = mConfigCurrentPagerScroll == null ? null : mConfigCurrentPagerScroll.getCurrentPagerScroll();
        // Without a page, the page counts as at its top, so the header can always come back.
        return pagerScroll == null || pagerScroll.isFirstChildOnTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int actionBarHeight = getActionBarHeight();
        // The header gets its own wanted height, unbounded by the layout.
        measureChild(mHeader, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - actionBarHeight), MeasureSpec.EXACTLY));
        // Example: a 600 px header under a 150 px bar gives mMaxScroll 450.
        mMaxScroll = Math.max(0, mHeader.getMeasuredHeight() - actionBarHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int headerHeight = mHeader.getMeasuredHeight();
        mHeader.layout(0, 0, mHeader.getMeasuredWidth(), headerHeight);
        // The content starts below the header, so the stacked children are taller than the layout
        // and scrolling reveals the rest.
        mContent.layout(0, headerHeight, mContent.getMeasuredWidth(), headerHeight + mContent.getMeasuredHeight());
        // The header may have changed height, so the offset is clamped again.
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and flings also pass through here, so the offset never leaves 0..mMaxScroll and
        // never moves sideways.
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxScroll)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Integer scale: 225 of 450 gives 127; a header that cannot move reports 0.
        int alpha = mMaxScroll == 0 ? 0 : t * 255 / mMaxScroll;
        if (alpha != mLastAlpha && mOnViewUpdateListener != null) {
            mLastAlpha = alpha;
            mOnViewUpdateListener.onAlphaChanged(alpha);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // Obtained lazily and recycled on detach, so reattaching obtains a new one.
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        // Added before dispatch, so moves a child consumes still count towards the fling velocity.
        mVelocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // A new touch stops a running fling where it is.
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // The drag must pass the slop from the down point and be more vertical than
                // horizontal, so sideways swipes stay with the children.
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    // Up: the header is still partly shown. Down: the header is partly hidden and
                    // the page has nothing left to scroll down to.
                    if ((up && getScrollY() < mMaxScroll) || (!up && getScrollY() > 0 && isPagerOnTop())) {
                        mDragging = true;
                        // Restarting from here keeps the slop distance from jumping the header.
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture comes to onTouchEvent and the child gets a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches on the header that no child takes.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached without interception when no child took the down; such a drag starts in
                // either direction without the page-top check.
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    // Moving the finger up 10 px scrolls 10 px further, hiding more of the header.
                    scrollBy(0, (int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        // Negated because an upward finger has negative velocity but must scroll
                        // forward; the fling stays within 0..mMaxScroll.
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxScroll);
                        // Invalidating starts the computeScroll cycle that plays out the fling.
                        invalidate();
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame takes the scroller's position and asks for another frame until the fling
            // ends.
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Supplied by the screen: the page whose scroll state counts, and the height of the bar that
     * stays over the panel.
     */
    public interface IConfigCurrentPagerScroll {
        IPagerScroll getCurrentPagerScroll();

        float getActionBarHeight();
    }

    public interface OnViewUpdateListener {
        void onAlphaChanged(int alpha);
    }
}
