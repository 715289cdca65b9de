/*
 * Stretches a header view when the content is pulled down past its top, and springs it back when
 * the finger lifts. dispatchTouchEvent records the Y of each touch-down. onTouchEvent turns later
 * moves at scroll position 0 into a damped pull distance, which it adds to the header's natural
 * height. release() checks the turn threshold and animates the height back. mHeaderHeight,
 * mPullDistance and mResetAnimator are shared between a pull and the spring-back, so a new pull
 * during the animation continues from the height shown.
 */
package com.android.zhixing.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * 下拉放大头部的ScrollView
 * Pulling down at the top stretches the header view (set with setHeader); on release it springs
 * back, and a pull longer than TURN_DISTANCE dp also calls OnTurnListener.onTurn.
 */
public class PullScrollView extends ScrollView {
    /**
     * Half of each finger movement goes into the pull, so a 40 px drag stretches the header by 20
     * px.
     */
    private static final float DAMPING = 0.5f;
    /**
     * In dp; release() multiplies it by the screen density, so at density 3 the pull must pass 240
     * px, which is 480 px of finger travel after damping.
     */
    private static final int TURN_DISTANCE = 80;
    private static final int RESET_DURATION = 300;

    private View mHeader;
    private OnTurnListener mOnTurnListener;
    /**
     * The header's height before the pull began; both the pull and the spring-back are measured
     * from it.
     */
    private int mHeaderHeight;
    private int mPullDistance;
    private boolean mPulling;
    private float mLastY;
    private ValueAnimator mResetAnimator;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    public void setOnTurnListener(OnTurnListener onTurnListener) {
        mOnTurnListener = onTurnListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded at dispatch so the first move has a start point even when a child takes the
            // down event.
            mLastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A header that is hidden (no cover picture) is not stretched.
        if (mHeader != null && mHeader.getVisibility() == VISIBLE) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - mLastY;
                    mLastY = ev.getY();
                    // A pull starts only at the very top with a downward move; once started,
                    // upward moves also count so the header can shrink back.
                    if (getScrollY() == 0 && (dy > 0 || mPulling)) {
                        if (!mPulling) {
                            mPulling = true;
                            if (mResetAnimator != null && mResetAnimator.isRunning()) {
                                mResetAnimator.cancel();
                                // A pull during the spring-back resumes from the height the
                                // animation reached, and keeps the earlier natural height.
                                mPullDistance = Math.max(0, mHeader.getLayoutParams().height - mHeaderHeight);
                            } else {
                                // Read only when no animation runs, because during one the header
                                // is still stretched.
                                mHeaderHeight = mHeader.getHeight();
                            }
                        }
                        // Clamped at 0 so pushing up never shrinks the header below its natural
                        // height.
                        mPullDistance = Math.max(0, mPullDistance + (int) (dy * DAMPING));
                        setHeaderHeight(mHeaderHeight + mPullDistance);
                        if (mPullDistance > 0) {
                            // Consumed so the ScrollView does not scroll while the header is
                            // stretched.
                            return true;
                        }
                        // Pushed back to the start: the view scrolls normally again.
                        mPulling = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPulling) {
                        release();
                        // The ScrollView still sees the up or cancel so it ends its own touch
                        // handling.
                        super.onTouchEvent(ev);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (mPullDistance > TURN_DISTANCE * getResources().getDisplayMetrics().density && mOnTurnListener != null) {
            mOnTurnListener.onTurn();
        }
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderHeight + mPullDistance, mHeaderHeight);
        animator.setDuration(RESET_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        // Kept so a pull that starts during the animation can cancel it.
        mResetAnimator = animator;
        animator.start();
        // The pull state is reset at once; the animation alone carries the shrinking height from
        // here.
        mPulling = false;
        mPullDistance = 0;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
    }

    public interface OnTurnListener {
        void onTurn();
    }
}
