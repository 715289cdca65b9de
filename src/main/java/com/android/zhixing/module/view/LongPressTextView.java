/*
 * Turns touches on a TextView into long-press callbacks for a registered listener. A down event
 * records the time and point and reports the start. A move of more than 40 pixels on either axis
 * cancels the press, and a move after 6 seconds finishes it. A release before 3 seconds reports a
 * time error, and a later release reports a finish. Without a listener, touches are consumed with
 * no callback.
 */
package com.android.zhixing.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.socks.library.KLog;

public class LongPressTextView extends TextView {
    public LongPressTextView(Context context) {
        this(context, null);
    }

    public LongPressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LongPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

    }

    /**
     * Last touch point seen. Each move within the threshold replaces it, so the 40-pixel test
     * compares consecutive events rather than the press origin.
     */
    float x, y;
    /**
     * Press start time in milliseconds, or zero when no press is active. Once it is reset, later
     * move and release events of the same gesture trigger nothing.
     */
    long timestrap = 0;

    OnLongPressListener longPressListener;

    public void setLongPressListener(OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public interface OnLongPressListener {
        void longPressStart();

        void longPressCanceled();

        void longPressFinished();

        /**
         * 小于3秒错误
         */
        void longPressTimeError();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;

        if (longPressListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timestrap = System.currentTimeMillis();
                    x = event.getX();
                    y = event.getY();
                    if (longPressListener != null)
                        longPressListener.longPressStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float nowX = event.getX();
                    float nowY = event.getY();
                    // Cancel is tested before the timeout, so a large jump after 6 seconds cancels
                    // rather than finishes.
                    if (timestrap != 0 && (Math.abs(nowX - x) > 40 || Math.abs(nowY - y) > 40)) {
                        //移动距离超过阈值时 取消了这次操作
                        longPressListener.longPressCanceled();
                        x = 0;
                        y = 0;
                        timestrap = 0;
                        flag = false;

                    } else if (timestrap != 0 && System.currentTimeMillis() - timestrap > 6000) {//当到达了最长时间时 自动结束
                        if (longPressListener != null) {
                            longPressListener.longPressFinished();
                            x = 0;
                            y = 0;
                            timestrap = 0;
                        }
                        flag = false;
                    } else {
                        x = nowX;
                        y = nowY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Exactly 3000 ms goes to the normal finish branch. For example, a release at
                    // 2500 ms reports a time error and a release at 4000 ms reports a finish.
                    if (timestrap != 0 && System.currentTimeMillis() - timestrap < 3000) {//当小于3s 时
                        KLog.e("----触发了longPressTimeError");
                        if (longPressListener != null) {
                            longPressListener.longPressTimeError();
                            x = 0;
                            y = 0;
                            timestrap = 0;
                        }
                        flag = false;
                    } else if (timestrap != 0) {//否则正常结束
                        if (longPressListener != null) {
                            KLog.e("----触发了longPressFinished");
                            longPressListener.longPressFinished();
                            x = 0;
                            y = 0;
                            timestrap = 0;
                        }
                    }


                    break;
                default:
                    break;

            }
        }
        // False after a cancel, an auto-finish or a short-press error; true otherwise, including
        // after a normal release finish.
        return flag;
    }

    public interface LongPressListener {
        public void onLongPress();
    }

}
