/*
 * Provides the shared base for app screens. On creation it caches the screen size and network mode
 * in MyApplication and builds a reusable dialog for the login-streak popup. It reports resume and
 * pause to MobclickAgent and routes every click through the abstract onClickListener by view id.
 * Subclasses opt into connectivity updates with initReceiver, which onDestroy undoes. They also
 * use the progress and alert helpers, which track at most one progress dialog in progressDialog,
 * and can post device details and record analytics events.
 */
package com.android.zhixing.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.receivers.NetReceiver;
import com.android.zhixing.utils.NetWorkUtils;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.MessageFormat;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 类描述: app的基础Activity类
 */
public abstract class BasicActivity extends MVPBaseActivity<BaseActivityPresenter>
        implements View.OnClickListener {

    public Dialog popDialog;//天数登录的对话框
    /**
     * Reset to null after cancelProgressDialog cancels it, so the next showProgressDialog always
     * builds a fresh dialog instead of reusing a stale one.
     */
    public ProgressDialog progressDialog;
    /**
     * Set only by initReceiver; onDestroy unregisters it only when non-null, so screens that never
     * call initReceiver skip unregistering.
     */
    public NetReceiver netReceiver;
    public boolean canLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen size is measured once and cached in MyApplication; a zero width or height
        // means nothing has been stored yet, so only then is it recomputed.
        if (MyApplication.getScreenHeight() == 0 || MyApplication.getScreenWidth() == 0) {
            MyApplication.setScreenMatrix(ScreenInfo.getScreenInfo(this));
        }
        // 根据当前网络类型更新网络模式
        if (MyApplication.getNetMode() == 8214) {
            // The mode is replaced only when the stored value equals 8214: network types 1 to 3
            // map to 8213 and type 4 maps to 8212, each with fresh screen info; any other type
            // leaves the mode unchanged.
            int netType = NetWorkUtils.getNetWorkType(this);
            switch (netType) {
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
        // Created once per activity; initPopDialog only swaps its content view, so it can be
        // called any time after onCreate.
        popDialog = new Dialog(this, R.style.MyDialogStyle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Forwards only the clicked view's id, so subclasses handle all their clicks in one switch
        // inside onClickListener.
        onClickListener(v.getId());
    }


    @Override
    public abstract void onClickListener(int id);

    /**
     * @param title    对话框标题
     * @param des      对话框详情
     * @param isFinish 按下确定按钮是否关闭activity
     */
    public void alertDialog(String title, String des, final boolean isFinish) {
        // The dialog has a single positive button; isFinish is final because the anonymous
        // listener captures it, and when true that button also closes this activity.
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(title);
        adb.setMessage(des);
        adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isFinish) {
                    finish();
                }
            }
        });
        adb.show();
    }

    public void cancelProgressDialog() {
        // Does nothing while the activity is finishing and only cancels a dialog that is showing;
        // the reference is then cleared.
        if (!this.isFinishing()) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    public void setTextView(TextView tx, String str) {
        // A null text or null view is ignored, and the current text stays as it was.
        if (str != null && tx != null) {
            tx.setText(str);
        }
    }

    public void showProgressDialog() {
        showProgressDialog("正在加载数据，请稍候...  ");
    }

    public void showProgressDialog(String message) {
        // The earlier dialog is dismissed before the reference is overwritten; otherwise it would
        // stay on screen with nothing left to close it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        KLog.e("showProgressDialog");

        progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setMessage(message);

        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches initReceiver: only the receiver held in netReceiver is unregistered here.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }

    public void initReceiver(Handler mHandler) {
        // The receiver gets the caller's handler and is registered for connectivity changes; the
        // registration lasts until onDestroy.
        netReceiver = new NetReceiver(mHandler);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the right-push animation, and the event is still passed on
        // to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Utils.animPushRight(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCloseAnim() {
        Utils.animPushRight(this);
    }

    /**
     * 初始化签到的popWindow
     */
    @Override
    public void initPopDialog(int limit_days, int gold_number) {
        View view = View.inflate(this, R.layout.user_autoregist_five_day, null);
        TextView gold = (TextView) view.findViewById(R.id.tv_gold);
        view.findViewById(R.id.tv_zhanlan_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView tvLoginDays = (TextView) view.findViewById(R.id.tv_login_days);
        // MessageFormat formats numbers with locale grouping, so 1500 gold shows as 1,500 under an
        // English locale.
        tvLoginDays.setText(MessageFormat.format("连续登陆{0}天", limit_days));
        gold.setText(MessageFormat.format("{0}", gold_number));
        ImageView day_one = (ImageView) view.findViewById(R.id.five_days);
        // Values 1 to 5 pick the matching day1 to day5 image; any other value keeps whatever image
        // the layout defines.
        switch (limit_days) {
            case 1:
                day_one.setImageResource(R.drawable.day1);
                break;
            case 2:
                day_one.setImageResource(R.drawable.day2);
                break;
            case 3:
                day_one.setImageResource(R.drawable.day3);
                break;
            case 4:
                day_one.setImageResource(R.drawable.day4);
                break;
            case 5:
                day_one.setImageResource(R.drawable.day5);
                break;

        }
        // Closing cancels the shared popDialog, which stays available for the next initPopDialog
        // call.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.cancel();
            }
        });
        // The content view is replaced on each call, so repeated calls show the latest values in
        // the same dialog.
        popDialog.setContentView(view);
        popDialog.show();
    }

    /**
     * 上传手机设备信息
     */
    public void postPhoneMessage(String deviceId, String phoneNumber,
                                 String simOperatorName, DisplayMetrics pDisplayMetrics) {
        // Builds a form post that runs asynchronously; its result is only logged, and a failure
        // only prints the stack trace.
        PostFormBuilder builder = OkHttpUtils.post().url("https://m.app.example/phone_message");
        String[] keys = {"MODEL", "VERSION", "BRAND", "MANUFACTURER", "USER", "deviceId",
                "phone_number", "SimOperatorName"};

        String[] values = {Build.MODEL, android.os.Build.VERSION.RELEASE,
                android.os.Build.BRAND, android.os.Build.MANUFACTURER, android.os.Build.USER,
                deviceId, phoneNumber, simOperatorName};
        // keys and values are parallel arrays matched by index. A null or empty value drops its
        // key, so an absent phone number sends no phone_number field at all.
        for (int i = 0; i < keys.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                builder.addParams(keys[i], values[i]);
            }
        }

        // Screen width and height are sent only when metrics are given.
        if (pDisplayMetrics != null) {
            builder.addParams("width", "" + pDisplayMetrics.widthPixels);//手机分辨率宽
            builder.addParams("height", "" + pDisplayMetrics.heightPixels);//手机分辨率高
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                KLog.e(response);
            }
        });
    }

    @Override
    public void setUmengClickEvent(String name, String title, String umengId) {
        // The event carries a single attribute, name mapped to title, under the event id umengId.
        HashMap<String, String> map = new HashMap<>();
        map.put(name, title);
        MobclickAgent.onEvent(BasicActivity.this, umengId, map);
    }


}
