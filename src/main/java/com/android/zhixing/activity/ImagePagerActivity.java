/*
 * A state pager adapter builds one detail fragment per URL when the page is needed. A page
 * listener keeps a "k/n" label in step with the pager. The back key closes the screen and returns
 * the current index.
 */
package com.android.zhixing.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.fragments.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 全屏看大图，左右滑动翻页。
 * extras："imageurl" 图片地址，"namelist" 每张图保存时的文件名，"number" 先显示第几张（从 0 起）。
 * 点图片或按返回键关闭，并带回当前是第几张（"number"）。
 */
public class ImagePagerActivity extends FragmentActivity {

    private ViewPager mPager;
    private TextView indicator;

    /**
     * Lint is silenced because the format string below holds only integers, which do not depend on
     * locale.
     */
    @Override
    @SuppressLint("DefaultLocale")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // The two lists are read as parallel lists. names needs at least as many entries as urls,
        // because getItem reads both at the same position.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("imageurl");
        final ArrayList<String> names = getIntent().getStringArrayListExtra("namelist");
        int number = getIntent().getIntExtra("number", 0);

        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(urls.get(position), names.get(position), position);
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is one-based; for example, position 2 of 5 pages shows "3/5".
                indicator.setText(String.format("%d/%d", position + 1, urls.size()));
            }
        });
        // ViewPager clamps an out-of-range index, so the label below reads getCurrentItem instead
        // of number. The label is set here directly in case no page-selected callback fires for
        // the first page.
        mPager.setCurrentItem(number);
        indicator.setText(String.format("%d/%d", mPager.getCurrentItem() + 1, urls.size()));
    }

    @Override
    public void onBackPressed() {
        // The index is returned with RESULT_OK, which is the only case the detail screen acts on.
        setResult(RESULT_OK, new Intent().putExtra("number", mPager.getCurrentItem()));
        finish();
        overridePendingTransition(R.anim.display_zoomin, R.anim.display_image_zoomout);
    }
}
