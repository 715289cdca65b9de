package com.android.zhixing.widget.refresh_footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载更多的吃豆人动画
 * While loading, a pac-man opens and closes its mouth and a row of dots moves into it.
 */
public class PacManRefreshHead extends View {
    private static final int PAC_MAN_COLOR = 0xffffc107;
    private static final int DOT_COLOR = 0xffbbbbbb;
    private static final int DOT_COUNT = 3;
    private static final int DURATION = 600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    /**
     * 0 to 1 within one bite.
     */
    private float mProgress;

    public PacManRefreshHead(Context context) {
        super(context);
    }

    public PacManRefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PacManRefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void performLoading() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(DURATION);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        mAnimator.start();
    }

    /**
     * Stops the animation and shows the pac-man at rest.
     */
    public void performLoaded() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = 0;
        invalidate();
    }

    public boolean isLoading() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        performLoaded();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float spacing = radius * 1.2f;
        float centerY = getHeight() / 2f;
        // The pac-man and its dots are centred together.
        float centerX = getWidth() / 2f - spacing * DOT_COUNT / 2f;

        // The mouth closes and opens once per bite, between 0 and 40 degrees.
        float mouth = 40 * Math.abs(1 - 2 * mProgress);
        mPaint.setColor(PAC_MAN_COLOR);
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(mOval, mouth, 360 - 2 * mouth, true, mPaint);

        // Each dot moves one spacing to the left per bite, the first one into the mouth.
        mPaint.setColor(DOT_COLOR);
        for (int i = 0; i < DOT_COUNT; i++) {
            float x = centerX + radius * 0.5f + spacing * (i + 1 - mProgress);
            canvas.drawCircle(x, centerY, radius / 5f, mPaint);
        }
    }
}
