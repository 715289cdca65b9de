/*
 * Shows one museum's home page: a scrolling header panel with rating, radar chart and follow
 * controls, above a PavilionCenterFragment that holds the scrolling content. The museum id comes
 * in through the "objectId" extra, is saved to preferences and passed to the fragment and to the
 * presenter, which loads the data. The activity exposes its views through getters and forwards
 * follow clicks to the presenter. TouchPanelLayout asks it for the fragment's scroll view and
 * reports alpha changes. Share login results are passed to the social SDK in onActivityResult.
 */
package com.android.zhixing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.fragments.fragment_pavilion.PavilionCenterFragment;
import com.android.zhixing.listener.SetCountInterFace;
import com.android.zhixing.presenter.activity_presenter.PavilionDetailsActivityPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.TouchPanelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.socks.library.KLog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.MessageFormat;

public class PavilionDetailsActivity extends MVPBaseActivity<PavilionDetailsActivityPresenter> implements TouchPanelLayout.IConfigCurrentPagerScroll, TouchPanelLayout.OnViewUpdateListener, SetCountInterFace, View.OnClickListener {
    /**
     * Share controller for the "com.umeng.share" descriptor; onActivityResult hands SSO login
     * results to it.
     */
    public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private PavilionCenterFragment mPavilionCenterFragment;
    /**
     * 博物馆的gid
     */
    private String galleryId;

    private RadarChart mChart;
    private RatingBar rating;
    private ImageView iv_head, iv_follow;
    private TextView tv_followed_count,tv_title;
    private SimpleDraweeView iv_header_background;
    public ImageView shareImage;

    public RatingBar getRating() {
        return rating;
    }

    public ImageView getShareImage() {
        return shareImage;
    }

    public SimpleDraweeView getIv_header_background() {
        return iv_header_background;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public PavilionCenterFragment getPavilionCenterFragment() {
        return mPavilionCenterFragment;
    }

    public RadarChart getChart() {
        return mChart;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public ImageView getIv_follow() {
        return iv_follow;
    }

    public TextView getTv_followed_count() {
        return tv_followed_count;
    }

    public ImageView getIv_head() {
        return iv_head;
    }

    /**
     * Starts this screen for one museum; objectId is read back in onCreate and used as galleryId.
     */
    public static void start(Context context, String objectId) {
        Intent starter = new Intent(context, PavilionDetailsActivity.class);
        starter.putExtra("objectId", objectId);
        context.startActivity(starter);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        // Back finishes the screen; the follow area and follow icon go to two different presenter
        // actions.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.relative_follow:
                getPresenter().setUserFollowedList();
                break;
            case R.id.iv_follow:
                getPresenter().setFollowedData();
                break;
            default:
                break;
        }
    }

    @Override
    public Class<PavilionDetailsActivityPresenter> getPresenterClass() {
        return PavilionDetailsActivityPresenter.class;
    }

    @Override
    public void setExhibitionCount(int exhibitionCount) {
        // Skips the update when the layout has no collect-count view; MessageFormat groups digits
        // in the default locale, e.g. 1234 shows as "1,234" in English.
        if ((TextView)findViewById(R.id.iv_pavilion_collect_number)!=null){
            ((TextView)findViewById(R.id.iv_pavilion_collect_number)).setText(MessageFormat.format("{0}",exhibitionCount));
        }

    }

    /**
     * Formats the news count the same way, but expects the iv_zhanxun_number view to exist.
     */
    @Override
    public void setZhanxunCount(int zhanxunCount) {
        ((TextView) findViewById(R.id.iv_zhanxun_number)).setText(MessageFormat.format("{0}", zhanxunCount));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化传递过来的值
        galleryId = getIntent().getStringExtra("objectId");
        KLog.e(galleryId);
        // Stores the current id in the "galleryId" preferences file, replacing the previous one.
        SharedPreferences iSharedPreferences = getSharedPreferences("galleryId", MODE_PRIVATE);
        iSharedPreferences.edit().putString("galleryId", galleryId).apply();
        // The layout's root must be a TouchPanelLayout for this cast; it is inflated by hand so
        // the listeners can be set on it.
        TouchPanelLayout iTouchPanelLayout = (TouchPanelLayout) LayoutInflater.from(this).
                inflate(R.layout.activity_pavilion_details, null, false);
        //设置布局内容
        setContentView(iTouchPanelLayout);
        //设置监听器
        iTouchPanelLayout.setConfigCurrentPagerScroll(this);
        // Listeners are set before initViews creates the fragment, so getCurrentPagerScroll
        // returns null until then.
        iTouchPanelLayout.setOnViewUpdateListener(this);
        initViews();
        getPresenter().setPavilionInfoData(galleryId);
    }

    @Override
    public void onClickListener(int pEvent) {
    }

    //  用于记录当前Fragment中的滚动布局
    @Override
    public IPagerScroll getCurrentPagerScroll() {
        // Hands the fragment to TouchPanelLayout as the scroll target; null before initViews has
        // run.
        if (mPavilionCenterFragment != null) {
            return mPavilionCenterFragment;
        }
        return null;
    }

    @Override
    public float getActionBarHeight() {
        // Reports no action bar height to the panel.
        return 0;
    }

    @Override
    public void onAlphaChanged(int alpha) {
        Log.e("alpha", alpha + "__alpha");
    }


    public void initViews() {

        // Replaces the standard action bar with the actionbar_title layout: centred title, share
        // icon and a back button.
        ActionBar actionBar = getSupportActionBar();
        //  设置左上角的icon 图标可点击
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.actionbar_title,
                null);
        tv_title = Utils.getTextView(R.id.title,v);
        shareImage = (ImageView)v.findViewById(R.id.iv_share);
        tv_title.setText("博物馆主页");
        actionBar.setCustomView(v, lp);

        actionBar.setDisplayShowHomeEnabled(false);//去掉之前的图片
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        ImageView imageBtn = (ImageView) actionBar.getCustomView().findViewById(R.id.image_btn);
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The rating bar is only for display, so touches are disabled.
        rating = (RatingBar) findViewById(R.id.rating);
        if (rating != null) {
            rating.setEnabled(false);
            rating.setClickable(false);
        }

        // After recreation the framework restores the fragment in R.id.container, so a new one
        // with the "gid" argument is added only when none is found, avoiding a duplicate.
        mPavilionCenterFragment = (PavilionCenterFragment) getFragmentManager().findFragmentById(R.id.container);
        if (mPavilionCenterFragment == null) {
        mPavilionCenterFragment = new PavilionCenterFragment();


        Bundle mBundle = new Bundle();
        mBundle.putString("gid", galleryId);
        mPavilionCenterFragment.setArguments(mBundle);
        getFragmentManager().beginTransaction().add(R.id.container, mPavilionCenterFragment).commit();
        }

        // The chart must be looked up before initChart configures it.
        mChart = (RadarChart) findViewById(R.id.chart1);
        initChart();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_header_background = (SimpleDraweeView) findViewById(R.id.iv_header_background);
        TextView iTv_name = (TextView) findViewById(R.id.tv_name);
        // Header texts use the app font loaded in MyApplication.onCreate.
        if (iTv_name != null)
            iTv_name.setTypeface(MyApplication.getTf());
        tv_followed_count = (TextView) findViewById(R.id.tv_followed_count);
        tv_followed_count.setTypeface(MyApplication.getTf());
        iv_follow = (ImageView) findViewById(R.id.iv_follow);
        if (iv_follow!= null) {
            iv_follow.setOnClickListener(this);
        }
        findViewById(R.id.relative_follow).setOnClickListener(this);

    }

    private void initChart() {

        // The radar web is drawn without a description and cannot be rotated by touch.
        mChart.setDescription("");
        mChart.setRotationEnabled(false);

        mChart.setWebLineWidth(1f);
        mChart.setWebLineWidthInner(0.75f);
        mChart.setWebAlpha(100);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(MyApplication.getTf());
        xAxis.setTextSize(14f);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(MyApplication.getTf());
        // Values are plotted on a fixed 0 to 10 scale with 5 labels, so the chart keeps the same
        // size whatever the scores are.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(5f);
        yAxis.setTextColor(0xFFFFFF);
        yAxis.setAxisMaxValue(10f);
        yAxis.setAxisMinValue(0f);

        Legend l = mChart.getLegend();
        // Legend sits to the right of the chart, in the app font, with fixed spacing between its
        // entries.
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTypeface(MyApplication.getTf());
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        if (resultCode == RESULT_OK) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
