/*
 * Runs logout from the settings screen and reports the app version. initDialog asks for
 * confirmation. On confirm it hides the signed-in sections, resets MainActivity's header, revokes
 * the Sina Weibo authorization through the Umeng social service, closes chat and clears the
 * login_time preferences. It then removes the push alias on an io thread and, back on the main
 * thread, deletes the stored user info, search history and unread-message rows through LitePal.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.fragments.fragment_main.SettingsFragment;
import com.android.zhixing.model.bean.SearchHistoryBean;
import com.android.zhixing.model.bean.UnreadMessageBean;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.presenter.BaseFragmentPresenter;
import com.android.zhixing.utils.Utils;
import com.socks.library.KLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 设置
 */
public class SettingsFragmentPresenter extends BaseFragmentPresenter<SettingsFragment> {
    /**
     * Umeng social service instance looked up by this descriptor; used below only to revoke the
     * Weibo authorization.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    public void initDialog() {
        showAlertDialog("注销", "注销之后您将不能继续累计登录天数，您确定要注销？", "取消", "确定", new PositiveButtonClicked() {
            @Override
            public void buttonClicked(DialogInterface dialog) {
                // Everything from here runs on the main thread except the alias removal, which is
                // moved to an io thread further down.
                showProgressDialog("正在退出登录");
                KLog.e("此处应该弹窗");
                getFragment().getRelative_opinion_login_state().setVisibility(View.GONE);
                getFragment().getRelative_userinfo().setVisibility(View.GONE);
                getFragment().getRelative_user_message().setVisibility(View.GONE);
                getFragment().getRelative_horizon().setVisibility(View.GONE);
                ((MainActivity) getContext()).ivHead.setImageBitmap(null);
                ((MainActivity) getContext()).tvName.setText("点击登录");

                // 注销新浪微博授权
                mController.deleteOauth(getContext(), SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity) {
                        // Only status 200 shows a toast; any other status is ignored without
                        // feedback, and the local logout continues regardless.
                        if (status == 200) {
                            Toast.makeText(getContext(), "注销成功.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                getFragment().getTv_login().setText(R.string.login);
                dialog.dismiss();
                Utils.closeChat();

                SharedPreferences login_time = getContext().getSharedPreferences("login_time", Context.MODE_PRIVATE);
                // apply writes the cleared preferences asynchronously, so the method does not wait
                // for disk.
                login_time.edit().clear().apply();

                // just(1) with map serves only to run the alias removal on an io thread; map
                // returns null, which becomes the single value passed to onNext.
                Observable.just(1)
                        .map(new Func1<Object, Object>() {
                            @Override
                            public Object call(Object pO) {
                                Log.e("mPushAgent", "add" + MyApplication.getUserId_2());
                                // Catching here keeps a failed alias removal from reaching
                                // onError, so the chain still completes and the local rows are
                                // deleted.
                                try {
                                    MyApplication.getInstance().removeAlias(MyApplication.getUserId_2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e("mPushAgent", "add_over");
                                return null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                // The rows are deleted only on completion; an error anywhere else
                                // in the chain leaves them stored.
                                DataSupport.deleteAll(UserInfoBean.class);
                                DataSupport.deleteAll(SearchHistoryBean.class);
                                DataSupport.deleteAll(UnreadMessageBean.class);
                                dismissProgressDialog();
                                KLog.e("此处关闭弹窗");
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onNext(Object pO) {
                                // With just(1), onNext runs once before onCompleted, so the
                                // progress dialog is already dismissed when the rows are deleted.
                                dismissProgressDialog();
                            }
                        });
            }
        });
    }

    /**
     * Returns the manifest version name, or the fallback display text if the package lookup
     * throws, so callers always get a string to show.
     */
    public String getVersion(Context context) {//获取版本号
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "获取版本号失败";
        }
    }
}
