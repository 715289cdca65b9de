package com.android.zhixing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的小圆点指示器
 * Draws count dots in the middle of the view and fills the one of the pager's page. The banner
 * pager pages endlessly, so page p is dot p % count.
 */
public class PageIndicator extends View {
    private static final int SELECTED_COLOR = 0xffffffff;
    private static final int NORMAL_COLOR = 0x80ffffff;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mCount;
    private int mCurrent;
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position % mCount;
            invalidate();
        }
    };

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 12 * density;
    }

    /**
     * The pager already has its adapter; count is the number of real banner pages.
     */
    public void setHasSetPagerCount(ViewPager viewPager, int count) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mViewPager = viewPager;
        mCount = count;
        mCurrent = viewPager.getCurrentItem() % count;
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX = getWidth() / 2f - (mCount - 1) * mSpacing / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(startX + i * mSpacing, centerY, mRadius, mPaint);
        }
    }
}
