package com.android.zhixing.widget.headerviewpager;

import android.view.View;
import android.widget.AbsListView;

/**
 * IPagerScroll 的工具方法
 */
public class PagerScrollUtils {

    /**
     * True when the view shows its top: a list whose first row is fully shown (or that has no
     * rows), or any other view that cannot scroll further up. A view not created yet counts as at
     * the top.
     */
    public static boolean isFirstChildOnTop(View view) {
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                    && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
        }
        return !view.canScrollVertically(-1);
    }
}
