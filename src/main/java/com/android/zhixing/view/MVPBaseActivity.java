/*
 * Creates the presenter by reflection in onCreate, attaches the activity as its view, and forwards
 * onCreate and onDestroy to it. Before that it fills shared values in MyApplication: the screen
 * size on first use and a network mode picked from the connection type. Clicks on views that
 * register this activity are routed by id to onClickListener, and location updates overwrite
 * MyApplication.aMapLocation. Subclasses here call super.onCreate before setContentView, so
 * presenter.onCreate runs before their views are bound.
 */
package com.android.zhixing.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.NetWorkUtils;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * MVP 的 Activity 基类：按 getPresenterClass() 创建 presenter，点击事件按 id 交给 onClickListener。
 */
public abstract class MVPBaseActivity<P extends BaseActivityPresenter> extends AppCompatActivity
        implements View.OnClickListener, AMapLocationListener {

    /**
     * Assigned in onCreate and never cleared, so getPresenter returns null only before
     * super.onCreate.
     */
    private P mPresenter;
    /**
     * 连续登录天数的对话框，在 onCreate 里创建
     */
    public Dialog popDialog;
    /**
     * Each activity gets the service for the "com.umeng.share" descriptor; share code and SSO
     * result handling use it.
     */
    public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public abstract Class<P> getPresenterClass();

    public abstract void onClickListener(int id);

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕尺寸只在还没缓存时测量
        if (MyApplication.getScreenHeight() == 0 || MyApplication.getScreenWidth() == 0) {
            MyApplication.setScreenMatrix(ScreenInfo.getScreenInfo(this));
        }
        // 网络模式未知时根据当前网络类型设置
        if (MyApplication.getNetMode() == 8214) {
            // Types 1 to 3 are mobile and 4 is WiFi in NetWorkUtils; type 0 (no network) leaves
            // the mode unchanged, so the next activity tries again.
            switch (NetWorkUtils.getNetWorkType(this)) {
                case 1:
                case 2:
                case 3:
                    MyApplication.setNetMode(8213, ScreenInfo.getScreenInfo(this));
                    break;
                case 4:
                    MyApplication.setNetMode(8212, ScreenInfo.getScreenInfo(this));
                    break;
            }
        }
        popDialog = new Dialog(this, R.style.MyDialogStyle);
        try {
            // newInstance needs a public no-argument constructor; otherwise the activity fails to
            // start with a RuntimeException.
            mPresenter = getPresenterClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // attachView comes before presenter.onCreate so the presenter can already reach the
        // activity there.
        mPresenter.attachView(this);
        mPresenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (popDialog != null && popDialog.isShowing()) {
            popDialog.dismiss();
        }
        super.onDestroy();
        // The presenter is torn down after the activity's own onDestroy.
        mPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onClickListener(v.getId());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The fix is stored without checking its error code, unlike LocationUtils.getLocationInfo.
        MyApplication.aMapLocation = aMapLocation;
    }

    public void setCloseAnim() {
        Utils.animPushRight(this);
    }

    public void setUmengClickEvent(String name, String title, String umengId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(name, title);
        // The map holds one entry, name to title, sent as the attributes of event umengId.
        MobclickAgent.onEvent(this, umengId, map);
    }

    /**
     * 连续登录的签到提示
     */
    public void initPopDialog(int limit_days, int gold_number) {
        View view = View.inflate(this, R.layout.user_autoregist_five_day, null);
        ((TextView) view.findViewById(R.id.tv_login_days)).setText(MessageFormat.format("连续登陆{0}天", limit_days));
        ((TextView) view.findViewById(R.id.tv_gold)).setText(MessageFormat.format("{0}", gold_number));
        ImageView day = (ImageView) view.findViewById(R.id.five_days);
        int[] days = {R.drawable.day1, R.drawable.day2, R.drawable.day3, R.drawable.day4, R.drawable.day5};
        // Only 1 to 5 have a drawable; other counts keep the layout's default image while the
        // texts still show the numbers.
        if (limit_days >= 1 && limit_days <= 5) {
            day.setImageResource(days[limit_days - 1]);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.cancel();
            }
        });
        popDialog.setContentView(view);
        popDialog.show();
    }
}
