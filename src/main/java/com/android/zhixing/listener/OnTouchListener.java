/*
 * Closes the hosting activity when the user swipes quickly to the right. It records the finger's x
 * position and the time at ACTION_DOWN and compares them at ACTION_UP.
 */
package com.android.zhixing.listener;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.android.zhixing.R;

public class OnTouchListener implements View.OnTouchListener {
    Activity mActivity;
    private float oldX;
    private long oldTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_UP measures against these values and needs more than 300 px of rightward
                // travel in under 200 ms. For example, x going from 100 to 450 in 150 ms closes
                // the activity, but the same move taking 250 ms does not.
                oldX = event.getX();
                oldTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_UP:
                // fast swipe to the right closes the activity
                if (event.getX() - oldX > 300 && System.currentTimeMillis() - oldTime < 200) {
                    // The activity is taken from the view's context the first time it is needed
                    // and kept in mActivity. If that context is not an Activity, nothing is
                    // closed.
                    if (mActivity == null && v.getContext() instanceof Activity) {
                        mActivity = (Activity) v.getContext();
                    }
                    if (mActivity != null) {
                        mActivity.finish();
                        mActivity.overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }
                }
                break;
        }

        // Always returns false, so the event is not consumed and the view's own touch handling
        // still runs.
        return false;
    }

}
