/*
 * Reads display metrics and converts dp to pixels.
 */
package com.android.zhixing.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息与 dp 转换
 */
public class ScreenInfo {

    public static DisplayMetrics getScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics of the default display, including pixel size and density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
