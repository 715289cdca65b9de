/*
 * A ScrollView that reports a pull past its bottom edge. While the content is not at the bottom,
 * dispatchTouchEvent keeps moving downY to the finger. On release it calls onNextPage if canJump
 * is set, the view is at the bottom and the finger rose more than overScrollHeight since then.
 * Every event still goes on to ScrollView.
 */
package com.android.zhixing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚到底部后继续上拉超过 overScrollHeight 并松手时，通知进入下一页。
 */
public class OverScrollView extends ScrollView {

    /**
     * False by default, so nothing is reported until setCanJump(true).
     */
    private boolean canJump;
    private int overScrollHeight;
    private float downY;
    private OnScrollNextPages onScrollNextPages;

    public interface OnScrollNextPages {
        void onNextPage();
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public void setOverScrollHeight(int overScrollHeight) {
        this.overScrollHeight = overScrollHeight;
    }

    public void setOnScrollNextPageListener(OnScrollNextPages onScrollNextPages) {
        this.onScrollNextPages = onScrollNextPages;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While the bottom is not reached the start point follows the finger, so only the
                // distance pulled at the bottom counts.
                if (getChildAt(0) != null && getScrollY() + getHeight() < getChildAt(0).getHeight()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                View child = getChildAt(0);
                // A view with no child counts as being at the bottom; for example, reaching the
                // bottom at y=800 and releasing at y=600 with overScrollHeight 150 gives 200 >
                // 150, so onNextPage runs.
                boolean atBottom = child == null || getScrollY() + getHeight() >= child.getHeight();
                if (canJump && onScrollNextPages != null && atBottom && downY - ev.getY() > overScrollHeight) {
                    onScrollNextPages.onNextPage();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
