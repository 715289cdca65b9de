/*
 * Adds load-more to the support pull-to-refresh layout by watching touches as they are dispatched,
 * before the children or the refresh logic see them. The touch-down Y is kept, and each move
 * compares the finger against it. mLoading is the latch that stops repeated onLoad calls.
 */
package com.android.zhixing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 下拉刷新、上拉加载
 * The support SwipeRefreshLayout plus load-more: an upward drag while the content is at its
 * bottom calls OnLoadListener.onLoad once, until setLoading(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    private final int mTouchSlop;
    private OnLoadListener mOnLoadListener;
    private boolean mLoading;
    private float mDownY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The spinner view is added first, so the content is the last child.
                View content = getChildAt(getChildCount() - 1);
                // Fires only when the finger is more than the slop above its down point, no load
                // or refresh is running and the content cannot scroll down; with a 24 px slop, a
                // 25 px upward drag is needed.
                if (mOnLoadListener != null && !mLoading && !isRefreshing() && mDownY - ev.getY() > mTouchSlop
                        && !content.canScrollVertically(1)) {
                    // Set before the call so later moves of the same drag do not call onLoad
                    // again.
                    mLoading = true;
                    mOnLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }
}
