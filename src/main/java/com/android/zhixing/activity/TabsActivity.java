/*
 * Hosts the app's main tabbed screen. onCreate requests runtime permissions and starts location
 * only if coarse location is already granted. It then asks the presenter for the start page,
 * builds four fragments, hands the fragment manager and tab bar to TabActivityPresenter, enables
 * push and registers a push alias for the stored user. Other code reaches the pager and fragment
 * array through the getters, and several handlers cast fragments by index, so the order built in
 * initFragments is relied on. Back presses use a two-second double-press window to exit.
 */
package com.android.zhixing.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.zhixing.R;
import com.android.zhixing.fragments.fragment_gallery_item.MainPageFragment;
import com.android.zhixing.fragments.fragment_main.PavilionFragment;
import com.android.zhixing.fragments.fragment_main.SettingsFragment;
import com.android.zhixing.fragments.fragment_main.UserGoldFragment;
import com.android.zhixing.listener.AddAliasTask;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.presenter.activity_presenter.TabActivityPresenter;
import com.android.zhixing.utils.LocationUtils;
import com.android.zhixing.utils.PermissionUtils;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.MainPageViewPager;
import com.android.zhixing.widget.NavigationTabBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class TabsActivity extends MVPBaseActivity<TabActivityPresenter> {
    PavilionFragment pavilionFragment;
    SettingsFragment settingsFragment;

    private MainPageViewPager viewPager;
    /**
     * Filled once by initFragments; index 0 must stay a MainPageFragment and index 2 a
     * UserGoldFragment, because showDialog and onKeyDown cast those slots directly.
     */
    private Fragment[] fragments;
    public DisplayImageOptions options;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always falls outside the two-second window.
     */
    private long exitTime;
    /**
     * The network dialog currently shown, if any; kept so a later showDialog call can dismiss it
     * first.
     */
    private AlertDialog mNetDialog;

    public MainPageViewPager getViewPager() {
        return viewPager;
    }

    public Fragment[] getFragments() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabs);
        // Requests the listed runtime permissions; the outcome arrives in
        // onRequestPermissionsResult.
        PermissionUtils.CheckPermission(TabsActivity.this, Manifest.permission.READ_PHONE_STATE, new PermissionUtils.PermissionControl() {
            @Override
            public void onCheckPermissionPre() {

            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Checked right away, so on a first run where the grant is still pending, location is not
        // started during this onCreate.
        if (ContextCompat.checkSelfPermission(TabsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.getInstance().initLocationClient(TabsActivity.this);
        }

        getPresenter().getStartPage();

        MyApplication.getInstance().mPushAgent.onAppStart();

        // initFragments runs before initUI so the fragment array exists before the presenter is
        // given the fragment manager and tab bar.
        initFragments();
        initUI();

        initUmeng();

        refreshUserData();
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.e("device_token", device_token);
        Log
                .e("device_token", device_token);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only a logged-in user gets the dialog, and only while it is not already showing, so
        // coming back to this screen does not stack copies.
        if(!popDialog.isShowing() && MyApplication.isLogin()){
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
        // Stops the shared location client that onCreate may have started.
        LocationUtils.getInstance().closeLocation();
    }

    private void initFragments() {//init the fragments while initial the activity
        settingsFragment = new SettingsFragment();
        UserGoldFragment iUserGoldFragment = UserGoldFragment.newInstance();
        pavilionFragment = PavilionFragment.newInstance("", "");

        MainPageFragment iMainPageFragment = MainPageFragment.getInstance(0);
        fragments = new Fragment[]{iMainPageFragment
                , pavilionFragment, iUserGoldFragment, settingsFragment
        };
    }

    private void initUmeng() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
    }

    @Override
    public void onClickListener(int id) {

    }

    /**
     * First press at 10000 ms with exitTime 0 gives 10000 > 2000, so the toast shows and exitTime
     * becomes 10000. A second press at 11500 ms gives 1500, which is not over 2000, so the
     * activity finishes. A gap of exactly 2000 ms also finishes.
     */
    public void exitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            return;
        }
        finish();
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        super.onLocationChanged(pAMapLocation);
        LocationUtils.getInstance().getLocationInfo(pAMapLocation);
    }

    @Override
    public Class<TabActivityPresenter> getPresenterClass() {
        return TabActivityPresenter.class;
    }

    private void initUI() {
        FragmentManager iFragmentManager = getFragmentManager();
        NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        viewPager = (MainPageViewPager) findViewById(R.id.vp_horizontal_ntb);
        getPresenter().setData(iFragmentManager, navigationTabBar
        );
    }

    /**
     * 统一申请权限回调
     *
     * @param requestCode     请求码
     * @param permissions     申请的权限
     * @param grantResults    结果集
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 13107 is handled; any other code is ignored.
        switch (requestCode) {
            case 13107:
                // An empty result array or a denied first permission goes straight to the
                // full-denial message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (String permission : permissions) {
                        KLog.e(permission);
                    }
                    for (int grantResult : grantResults) {
                        // -1 is PackageManager.PERMISSION_DENIED; the break stops at the first
                        // denied entry, so the partial-denial dialog is shown at most once.
                        if (grantResult == -1) {
                            getPresenter().showDialog("您拒绝了部分权限申请，这将导致某些功能不能正常使用，下次打开页面时将重新申请权限");
                            break;
                        }
                    }

                } else {
                    getPresenter().showDialog("您拒绝了权限申请，这将导致某些功能不能正常使用，下次打开页面时将重新申请权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the stored user's objectId as an alias through AddAliasTask. When there is no user
     * info nothing is sent, and any exception is only printed, so startup continues.
     */
    private void refreshUserData() {
        try {
            UserInfoBean iUserInfo = UserIModel.getUserInfo();
            if (iUserInfo != null) {
                AddAliasTask iAddAliasTask = new AddAliasTask(iUserInfo.getObjectId(), this);
                iAddAliasTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings.System.canWrite exists only from API 23, hence the target annotation. Only request
     * code 1234 is handled, and the toast reports the setting's state after the user returns.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** check if received result code
         is equal our requested code for write settings permission  */
        if (requestCode == 1234) {
            // if so check once again if we have permission
            if (Settings.System.canWrite(this)) {
                Toast.makeText(this, "WRITE_SETTINGS permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "WRITE_SETTINGS permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the builder as the network dialog. The confirm label sits on the negative button and
     * the cancel label on the positive one, and cancel finishes the activity.
     */
    public void showDialog(AlertDialog.Builder pBuilder, final int netState) {

        // Dismissing a dialog that is still open keeps at most one network dialog on screen.
        if (mNetDialog != null && mNetDialog.isShowing()) {
            mNetDialog.dismiss();
        }
        pBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // For 8212 and 8213 the app's net mode is switched using the current screen info
                // and the main page fragment reloads. For 8211 the wireless settings screen opens
                // and this activity finishes. Any other state just closes the dialog.
                switch (netState) {
                    case 8212:
                        MyApplication.setNetMode(8212, ScreenInfo.getScreenInfo(TabsActivity.this));
                        ((MainPageFragment) fragments[0]).refreshData();
                        break;
                    case 8213:
                        MyApplication.setNetMode(8213, ScreenInfo.getScreenInfo(TabsActivity.this));
                        ((MainPageFragment) fragments[0]).refreshData();
                        break;
                    case 8211:
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        pBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        mNetDialog = pBuilder.show();
    }
    /**
     * Fetches login-dialog data through Utils.getLoginDialog and parses it as JSON with status,
     * bounds and days. initPopDialog runs only when status is true and bounds is above zero. A
     * missing key or bad JSON is caught and printed, so no dialog appears.
     */
    private void popDialog(){
        Utils.getLoginDialog(new Utils.ShareSuccess() {
            @Override
            public void onSuccess(final String str) {
                try {
                    Log.e("str__s", str);
                    JSONObject jsonObject = new JSONObject(str);
                    boolean status = jsonObject.getBoolean("status");
                    int bounds = jsonObject.getInt("bounds");
                    int days = jsonObject.getInt("days");
                    if(status && bounds>0){
                        initPopDialog(days, bounds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onNewIntent(Intent pIntent) {
        super.onNewIntent(pIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Otherwise defer to system default behavior.
        switch (keyCode) {

            // On page index 2 the back key first goes to the UserGoldFragment, which steps back
            // while canLoadBack is true; otherwise, and on any other page, it counts as an exit
            // press. Returning true keeps the default back action from also finishing the
            // activity.
            case KeyEvent.KEYCODE_BACK:
                KLog.e("" + viewPager.getCurrentItem());
                if (viewPager.getCurrentItem() == 2) {
                    if (((UserGoldFragment) fragments[2]).canLoadBack()) {
                        ((UserGoldFragment) fragments[2]).goBack();
                    } else {
                        exitApp();
                    }
                } else {
                    exitApp();
                }

                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
