/*
 * Shows a pager of gallery entries under a city label, and asks the presenter for "recommend" data
 * with WORD or "list" data for a chosen city. The visibility callbacks and initWidget share the
 * isPrepared and isVisible flags, and onVisible requests data only when both are set. The city
 * label leaves through the "city" extra sent to GallerySearchActivity and comes back in
 * onActivityResult under request code 1000. The public getters return the bound pager and the two
 * images, or null before initWidget has run.
 */
package com.android.zhixing.fragments.fragment_main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.presenter.fragment_presenter.PavilionFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;
import com.android.zhixing.view.activity.GallerySearchActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.socks.library.KLog;

public class PavilionFragment extends MVPBaseFragment<PavilionFragmentPresenter> {

    /**
     * Bound in initWidget, so it and the image fields stay null until the view exists.
     */
    private RecyclerViewPager list;
    private SimpleDraweeView mImageView;

    public RecyclerViewPager getList() {
        return list;
    }

    public SimpleDraweeView getImageView() {
        return mImageView;
    }

    public SimpleDraweeView getImageView2() {
        return mImageView2;
    }

    private SimpleDraweeView mImageView2;

    /**
     * Label text: WORD from onCreate, replaced by the city returned from the search screen;
     * initWidget shows it when the view is built.
     */
    private String sharedPreferencesCity;

    public static final String WORD="精选";

    /**
     * Returns a new instance of this fragment; the parameters are ignored.
     */
    public static PavilionFragment newInstance(String param1, String param2) {
        PavilionFragment fragment = new PavilionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    private TextView city_name;
    /**
     * isPrepared turns true once initWidget has bound the views and false each time the fragment
     * is hidden; isVisible mirrors the last visibility hint.
     */
    private boolean isPrepared;
    private boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.e("has inited");
        //viewPager切换到当前页面为可见
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    protected void onVisible() {
        // The hint can arrive before the views are bound, so both flags are checked. After a hide
        // clears isPrepared, showing the page again requests nothing here until initWidget runs
        // again.
        if (isPrepared && isVisible) {
            getPresenter().setPavilionRecommendData("recommend", WORD);
        }
    }


    @Override
    protected void onInvisible() {
        isPrepared = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferencesCity = WORD;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPresenter().initData();
    }

    @Override
    public void initWidget(View pView) {
        KLog.e("has initWidget");
        mImageView = (SimpleDraweeView) pView.findViewById(R.id.iv_bg);
        ImageView iv_menu_top = (ImageView) pView.findViewById(R.id.menu_btn);
        iv_menu_top.setVisibility(View.INVISIBLE);
        mImageView2 = (SimpleDraweeView) pView.findViewById(R.id.iv_bg2);
        city_name = (TextView) pView.findViewById(R.id.city_name);
        list = (RecyclerViewPager) pView.findViewById(R.id.list);
        city_name.setTypeface(MyApplication.getTf());
        city_name.setText(sharedPreferencesCity);
        RelativeLayout relative_city_choose = (RelativeLayout) pView.findViewById(R.id.relative_city_choose);
        relative_city_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GallerySearchActivity.class);
                // WORD is sent unchanged; any other label gets "市" added, e.g. label "上海" sends
                // "上海市", which onActivityResult strips again.
                intent.putExtra("city",city_name.getText().toString().equals(WORD)?WORD:city_name.getText().toString()+"市");
                startActivityForResult(intent, 1000);
            }
        });
        // Flag first, so that onVisible loads when the page is already visible.
        isPrepared = true;
        onVisible();
        // Requests the recommend data whatever the visibility, so when isVisible is already true
        // the call above requests it too.
        getPresenter().setPavilionRecommendData("recommend", WORD);

    }



    @Override
    public Class<PavilionFragmentPresenter> getPresenterClass() {
        return PavilionFragmentPresenter.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            String city = data.getStringExtra("city");
            Log.e("city",city);
            sharedPreferencesCity = city;
            // Stays as given when the city lacks the "市" suffix, so WORD keeps showing as WORD.
            // E.g. "上海市" → "上海".
            String cityName = city;
            if (city.endsWith("市")) {
                cityName = city.substring(0, city.length() - 1);
            }
            city_name.setText(cityName);
            // Tests the full returned string, not the stripped label: WORD hides the label and
            // loads recommend data, and any other city shows the label and loads "list" data with
            // the suffix still on.
            if (city.equals(WORD)) {
                city_name.setVisibility(android.view.View.GONE);
                getPresenter().setPavilionRecommendData("recommend", WORD);
            } else {
                city_name.setVisibility(android.view.View.VISIBLE);
                getPresenter().setPavilionRecommendData("list", city);
            }
        }
    }

}
