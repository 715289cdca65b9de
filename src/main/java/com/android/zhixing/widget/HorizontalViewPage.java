package com.android.zhixing.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向ViewPager
 * A rightward fling on the first page, where the pager itself cannot move, is reported to the
 * FirstPageFlingToRightListener (for example to close the screen).
 */
public class HorizontalViewPage extends ViewPager {
    private FirstPageFlingToRightListener mFirstPageFlingToRightListener;
    private GestureDetector mGestureDetector;

    public HorizontalViewPage(Context context) {
        super(context);
        init();
    }

    public HorizontalViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final float minDistance = 100 * getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || getCurrentItem() != 0 || mFirstPageFlingToRightListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (dx > minDistance && Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && velocityX > Math.abs(velocityY)) {
                    mFirstPageFlingToRightListener.FlingToRight();
                    return true;
                }
                return false;
            }
        });
    }

    public void setFirstPageFlingToRightListener(FirstPageFlingToRightListener listener) {
        mFirstPageFlingToRightListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here so the fling is noticed even when a page's child handles the touch.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface FirstPageFlingToRightListener {
        void FlingToRight();
    }
}
