/*
 * Watches page scrolling to decide when a drag has gone far enough into the last page, and on
 * finger lift asks a JumpToNextPage to leave. The page-change listener keeps readyToJump up to
 * date and tells ToRunAnim each time that flag flips. dispatchTouchEvent reads the flag on
 * ACTION_UP.
 */
package com.android.zhixing.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 最后一页是“拖拽跳转”页：拖过它的一半时提示松手跳转，此时松手就跳到下一个页面。
 */
public class SlidViewPage extends ViewPager {

    private JumpToNextPage jump;
    private ToRunAnim toRunAnim;
    private boolean readyToJump;

    public interface JumpToNextPage {
        void doJump();
    }

    public interface ToRunAnim {
        void runAnimNext();

        void runAnimCancle();
    }

    public SlidViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
                // With 4 pages last is 3: page 2 scrolled past 0.5 counts, and so does resting on
                // page 3.
                boolean ready = position == last - 1 && positionOffset > 0.5f || position == last;
                // The animations run only when the state flips, not on every scroll callback.
                if (ready != readyToJump && toRunAnim != null) {
                    if (ready) {
                        toRunAnim.runAnimNext();
                    } else {
                        toRunAnim.runAnimCancle();
                    }
                }
                readyToJump = ready;
            }
        });
    }

    public void setJump(JumpToNextPage jump) {
        this.jump = jump;
    }

    public void setToRunAnim(ToRunAnim toRunAnim) {
        this.toRunAnim = toRunAnim;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked before the pager handles the up, using the state from the latest scroll
        // callback.
        if (ev.getAction() == MotionEvent.ACTION_UP && readyToJump && jump != null) {
            jump.doJump();
        }
        return super.dispatchTouchEvent(ev);
    }
}
