/*
 * Runs the app's main screen: a drawer with a user header and four tab labels, and four fragments
 * built in initFragments. initUI passes the fragment manager and the tab bar to
 * MainActivityPresenter. onCreate binds the views and requests runtime permissions. It starts the
 * location client once fine location is granted, enables push, and starts an alias task for the
 * stored user. onResume resets the label colours, starts location and, for a logged-in user,
 * checks for a login reward. The fragments array and viewPager are exposed through getters, and
 * back presses go either to the third fragment or to a double-press exit.
 */
package com.android.zhixing.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.android.zhixing.R;
import com.android.zhixing.fragments.fragment_gallery_item.MainPageFragment;
import com.android.zhixing.fragments.fragment_main.SettingsFragment;
import com.android.zhixing.fragments.fragment_main.UserGoldFragment;
import com.android.zhixing.fragments.fragment_main.horizon.HorizonMainFragment;
import com.android.zhixing.listener.AddAliasTask;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.presenter.activity_presenter.MainActivityPresenter;
import com.android.zhixing.utils.LocationUtils;
import com.android.zhixing.utils.PermissionUtils;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.MainPageViewPager;
import com.android.zhixing.widget.NavigationTabBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MVPBaseActivity<MainActivityPresenter> {
    @Bind(R.id.drawer)
    public DrawerLayout drawer;
    public DisplayImageOptions options;
    @Bind(R.id.iv_head)
    public SimpleDraweeView ivHead;
    @Bind(R.id.tv_name)
    public TextView tvName;
    @Bind(R.id.relative_header)
    public RelativeLayout relativeHeader;
    @Bind(R.id.icon)
    public ImageView icon;
    @Bind(R.id.tv_jingxuan)
    public TextView tvJingxuan;
    @Bind(R.id.iv_museum)
    public ImageView ivMuseum;
    @Bind(R.id.tv_museum)
    public TextView tvMuseum;
    @Bind(R.id.iv_calendar)
    public ImageView ivCalendar;
    @Bind(R.id.tv_calendar)
    public TextView tvCalendar;
    @Bind(R.id.iv_message)
    public ImageView ivMessage;
    @Bind(R.id.tv_message)
    public TextView tvMessage;
    @Bind(R.id.linear_slider)
    public LinearLayout linearSlider;
    @Bind(R.id.container)
    public LinearLayout container;
    /**
     * Also stored as the last element of fragments by initFragments.
     */
    SettingsFragment settingsFragment;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;
    private Fragment[] fragments; // used to keep fragments in array for browsing between them
    /**
     * Null until initUI finds it in the layout, so onKeyDown and getViewPager depend on initUI
     * having run.
     */
    private MainPageViewPager viewPager;
    /**
     * Guards initLocationClientIfGranted. The client is created at most once, even though the
     * check runs in onCreate and on every permission result.
     */
    private boolean locationClientInited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder looks up its views in
        // this activity's content.
        setContentView(R.layout.activity_slid);
        ButterKnife.bind(this);
        // The first label gets the highlight colour and the other three share one grey, marking
        // the first tab as selected.
        tvJingxuan.setTextColor(0xff3b96f5);
        tvMessage.setTextColor(0xff898989);
        tvMuseum.setTextColor(0xff898989);
        tvCalendar.setTextColor(0xff898989);

        // The callback's pre-check hook is empty. The permissions that matter here come in the
        // trailing list; fine location gates the location client below, and the outcome arrives in
        // onRequestPermissionsResult.
        PermissionUtils.CheckPermission(MainActivity.this, Manifest.permission
                        .READ_PHONE_STATE,
                new PermissionUtils.PermissionControl() {
                    @Override
                    public void onCheckPermissionPre() {

                    }
                }, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .CAMERA, Manifest.permission
                        .ACCESS_COARSE_LOCATION,
                Manifest.permission
                        .ACCESS_FINE_LOCATION,
                Manifest.permission
                        .READ_PHONE_STATE,
                Manifest.permission
                        .RECORD_AUDIO);
        // The location client is created here if fine location was already granted when the
        // activity starts, otherwise once it is granted in the permission prompt.
        initLocationClientIfGranted();
        // The presenter calls come before initFragments and initUI. The fragments are created
        // afterwards, so the fragments array is still null during these calls.
        getPresenter().getStartPage();
        getPresenter().initSlidingMenu();
        MyApplication.getInstance().mPushAgent.onAppStart();
        // initFragments must run before initUI, so that getFragments() already returns the four
        // fragments when the presenter's setData is called.
        initFragments();
        initUI();
        initUmeng();
        refreshUserData();
        // Logged under the tag "device_token" at error level.
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.e("device_token", device_token);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the colour reset from onCreate each time the activity returns to the foreground,
        // so the first label is highlighted again.
        tvJingxuan.setTextColor(0xff3b96f5);
        tvMessage.setTextColor(0xff898989);
        tvMuseum.setTextColor(0xff898989);
        tvCalendar.setTextColor(0xff898989);
        getPresenter().initUser();
        LocationUtils.getInstance().startLocation();
        // Paired with MobclickAgent.onPause in onPause, so the analytics session matches the
        // activity's visible period.
        MobclickAgent.onResume(this);
        // The reward check runs only for a logged-in user and only when popDialog is not already
        // on screen, so repeated resumes do not stack dialogs.
        if (!popDialog.isShowing() && MyApplication.isLogin()) {
            popDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that onResume started.
        LocationUtils.getInstance().closeLocation();
    }

    private void initLocationClientIfGranted() {
        // Both conditions must hold. For example, if permission is still denied in onCreate, the
        // client is created later from onRequestPermissionsResult once granted; if it is already
        // created, the method does nothing.
        if (!locationClientInited && ContextCompat.checkSelfPermission(MainActivity.this, Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.getInstance().initLocationClient(MainActivity.this);
            locationClientInited = true;
        }
    }

    /**
     * Returns null if called before initUI.
     */
    public MainPageViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Order is fixed by initFragments: 0 main page, 1 horizon, 2 user gold, 3 settings. showDialog
     * and onKeyDown cast by these indexes.
     */
    public Fragment[] getFragments() {
        return fragments;
    }

    @Override
    public void onClickListener(int id) {

    }

    private void initFragments() {
        settingsFragment = new SettingsFragment();
        UserGoldFragment iUserGoldFragment = UserGoldFragment.newInstance();
        HorizonMainFragment pavilionFragment = new HorizonMainFragment();
        MainPageFragment iMainPageFragment = MainPageFragment.getInstance(0);
        // The casts elsewhere rely on index 0 being a MainPageFragment and index 2 being a
        // UserGoldFragment; reordering this array breaks them.
        fragments = new Fragment[]{
                iMainPageFragment, pavilionFragment, iUserGoldFragment, settingsFragment
        };
    }


    private void initUmeng() {
        // Enables push delivery for this context, in addition to the onAppStart call made earlier
        // in onCreate.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Runs for every request code before the switch, so a fine-location grant from any prompt
        // creates the location client.
        initLocationClientIfGranted();
        switch (requestCode) {
            // Only this request code is handled; results for any other code cause no dialog.
            case 0x3333: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (String one : permissions) {
                        KLog.e(one);
                    }
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            getPresenter().showDialog("您拒绝了部分权限申请，这将导致某些功能不能正常使用，下次打开页面时将重新申请权限");
                            break;
                        }
                    }
                } else {
                    getPresenter().showDialog("您拒绝了权限申请，这将导致某些功能不能正常使用，下次打开页面时将重新申请权限");
                }
                return;
            }
        }
    }

    private void refreshUserData() {
        try {
            // Any exception from reading or using the stored user is printed and swallowed, so
            // startup continues without the alias task.
            UserInfoBean user = UserIModel.getUserInfo();
            if (user != null) {
                // Associates the stored user's object id with push, using an asynchronous task.
                new AddAliasTask(user.getObjectId(), this).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Builds a network-state dialog whose buttons act on netState. Values other than 8211, 8212
     * and 8213 give a confirm button that only closes the dialog. The cancel button always
     * finishes the activity.
     */
    public void showDialog(AlertDialog.Builder builder, final int netState) {
        AlertDialog dialog = builder.create();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

            public void
            onClick(DialogInterface dialog, int which) {
                switch (netState) {
                    // Opens the system wireless settings and closes this activity.
                    case 8211:
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                        MainActivity.this.finish();
                        break;
                    // Passes the chosen mode and the current screen info to MyApplication, then
                    // reloads the main page. The cast relies on fragments[0] being the
                    // MainPageFragment.
                    case 8212:
                        MyApplication.setNetMode(8212,
                                ScreenInfo.getScreenInfo(
                                        MainActivity.this));
                        MainPageFragment mainPageFragment = (MainPageFragment) fragments[0];
                        mainPageFragment.    refreshData();
                        break;
                    // Same steps as the 8212 case, with 8213 as the mode.
                    case 8213:
                        MyApplication.setNetMode(8213, ScreenInfo.getScreenInfo(
                                MainActivity.this));
                        MainPageFragment mainPageFragment2 = (MainPageFragment) fragments[0];
                        mainPageFragment2.refreshData();
                        break;
                }
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface
                .OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * 获取登录信息，有奖励时弹出提示框
     */
    private void popDialog() {
        // The reward dialog opens only when the response has status true and bounds greater than
        // 0. For example, {"status":true,"bounds":5,"days":3} calls initPopDialog(3, 5), while
        // bounds 0 shows nothing. A missing key throws JSONException, which is printed and
        // swallowed.
        Utils.getLoginDialog(new Utils.ShareSuccess() {
            @Override
            public void onSuccess(String str_s) {
                try {
                    Log.e("str__s", str_s);
                    JSONObject jsonObject = new JSONObject(str_s);
                    boolean status = jsonObject.getBoolean("status");
                    int bounds = jsonObject.getInt("bounds");
                    int days = jsonObject.getInt("days");
                    if (status && bounds > 0) {
                        initPopDialog(days, bounds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed (returns true), so the activity never gets the default back
        // handling. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KLog.e(viewPager.getCurrentItem() + "");
            // Page 2 is the UserGoldFragment. While it can go back, back steps within it;
            // otherwise back falls through to the double-press exit.
            if (viewPager.getCurrentItem() == 2) {
                if (((UserGoldFragment) fragments[2]).canLoadBack()) {
                    ((UserGoldFragment) fragments[2]).goBack();
                } else {
                    exitApp();
                }
            } else {
                exitApp();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public Class<MainActivityPresenter> getPresenterClass() {
        return MainActivityPresenter.class;
    }

    private void initUI() {
        FragmentManager fragmentManager = getFragmentManager();
        NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        viewPager = (MainPageViewPager) findViewById(R.id.vp_horizontal_ntb);
        getPresenter().setData(fragmentManager, navigationTabBar);
    }

    public void exitApp() {
        // Exit needs two presses within 2000 ms. For example, with exitTime 0, a press at t=10000
        // shows the toast and stores 10000. A press at 11500 (difference 1500) finishes the
        // activity, but a press at 12500 (difference 2500) shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MainActivity.this.finish();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        super.onLocationChanged(pAMapLocation);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
