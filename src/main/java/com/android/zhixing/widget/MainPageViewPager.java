/*
 * A ViewPager with a switch that turns off swiping: both touch paths check one flag before the
 * ViewPager code runs, and skip that code while it is set.
 */
package com.android.zhixing.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页的ViewPager
 * With setNoScroll(true) swiping is ignored; pages then change only through setCurrentItem.
 */
public class MainPageViewPager extends ViewPager {
    private boolean mNoScroll = false;

    public MainPageViewPager(Context context) {
        super(context);
    }

    public MainPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Super is not called while swiping is off, so the pager never takes a drag and its child
        // views keep the gesture.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here turns the touch down, so it goes back to the parent.
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
