package com.android.zhixing.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhixing.R;
import com.android.zhixing.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Finite image banner: one page per view. The first slider.size() views are banner_item pages whose
 * SimpleDraweeView R.id.image shows slider.get(i); any further views (the "jump" page) are shown
 * as they are.
 */
public class BannerPagerAdapter extends PagerAdapter {
    List<View> viewList;
    List<String> slider;

    public BannerPagerAdapter(List<View> pViewList, List<String> pSlider) {
        this.viewList = pViewList;
        this.slider = pSlider;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = viewList.get(position);
        if (position < slider.size()) {
            SimpleDraweeView iv = (SimpleDraweeView) v.findViewById(R.id.image);
            Utils.setImageViewProgressive(iv, slider.get(position));
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
