/*
 * Shows banner pages that appear endless. getCount reports Integer.MAX_VALUE, and each position
 * maps to a view by position modulo the slider size, so viewList and slider must line up index by
 * index. Each view is reused for many positions. ViewPager can create a new position before it
 * destroys an old one that maps to the same view, so boundPositions records the latest position
 * and only that position removes the view.
 */
package com.android.zhixing.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.zhixing.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoEndBannerPagerAdapter extends PagerAdapter {
    List<View> viewList;
    List<String> slider;
    // Position each shared view was last attached for
    private final Map<View, Integer> boundPositions = new HashMap<View, Integer>();

    public NoEndBannerPagerAdapter(List<View> pViewList, List<String> pSlider) {
        this.viewList = pViewList;
        this.slider = pSlider;
    }

    // Endless paging: positions wrap around the slider size
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 slides, position 7 maps to index 1. An empty slider makes this
        // modulo throw ArithmeticException.
        int at=position % slider.size();
        View v = viewList.get(at);
        // Each page view is expected to be a ViewGroup. Its image is set only when its first child
        // is a SimpleDraweeView.
        View view=((ViewGroup)v).getChildAt(0);
        if(null!=view&&view instanceof SimpleDraweeView){
            final SimpleDraweeView iv = (SimpleDraweeView) view;
            Utils.setImageViewProgressive(iv,slider.get(at));
        }
        // A view can have only one parent, so it is detached first; addView would throw
        // IllegalStateException otherwise.
        ViewParent vp = v.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(v);
        }
        container.addView(v);
        boundPositions.put(v, position);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int at = position % slider.size();
        View v = viewList.get(at);
        Integer bound = boundPositions.get(v);
        // For example, with 3 views: position 5 is attached, then position 2 is destroyed. Both
        // map to index 2, but the stored position is 5, so the view stays in place. A view with no
        // record is removed.
        if (bound == null || bound == position) {
            container.removeView(v);
        }
    }
}
