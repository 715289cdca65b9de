/*
 * Completes a WeChat login started elsewhere. It exchanges an authorization code for a token,
 * refreshes that token, fetches the WeChat profile, registers it with the backend as a "weixin"
 * third-party user, and then saves the user. Each request is started inside the previous one's
 * onNext, so a failure at any step ends the chain. On success it records an analytics sign-in,
 * starts chat for the user's objectId, finishes the activity and posts an EmptyEvent on RxBus.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.os.Bundle;
import android.widget.Toast;

import com.android.zhixing.entity.AccessTokenEntity;
import com.android.zhixing.entity.AccessTokenRefreshEntity;
import com.android.zhixing.event.EmptyEvent;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.model.bean.UserInfoParseBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.wxapi.WXEntryActivity;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class WeixinPresenter extends BaseActivityPresenter<WXEntryActivity>{
    /**
     * Nothing is set up here; initWeChatData is the entry point.
     */
    @Override
    public void onCreate(WXEntryActivity pWXEntryActivity, Bundle savedInstanceState) {

    }
    /**
     * A null result shows an error and closes the activity. If saveUserInfo returns false, neither
     * branch runs and the progress dialog stays open.
     */
    private void judgeIsLogin(UserInfoParseBean pUserInfoParseBean,String platform) {
        if (pUserInfoParseBean == null) {
            Toast.makeText(getContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            getContext().finish();
        } else if (UserIModel.saveUserInfo(pUserInfoParseBean.getResults(), platform)) {
            Utils.initChat(pUserInfoParseBean.getResults().getObjectId());
            Toast.makeText(getContext(), "登陆成功", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            getContext().finish();
            // Notifies RxBus subscribers that a login happened; the event carries no data.
            RxBus.getDefault().post(new EmptyEvent());
        }
    }
    /**
     * code is the authorization code WeChat returns to this activity; it is exchanged with
     * grant_type authorization_code.
     */
    public void initWeChatData(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code",code);
        params.put("grant_type", "authorization_code");
        UserIModel.getWeChatTokenObservable(
                getContext(),
                params
        ).subscribe(new Observer<AccessTokenEntity>() {
            @Override
            public void onCompleted() {

            }

            // Unlike the later steps, an error here only prints and does not close the progress
            // dialog.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(final AccessTokenEntity pAccessTokenEntity) {
                KLog.e("pAccessTokenEntity");
                // Uses the refresh_token from the first response. The refreshed access_token and
                // openid then feed the profile request.
                Map<String, String> params = new HashMap<>();
                params.put("appid", "YOUR_WECHAT_APP_ID");
                params.put("refresh_token", pAccessTokenEntity.refresh_token);
                params.put("grant_type", "refresh_token");
                UserIModel.getWeChatRefreshTokenObservable(
                        getContext(),
                        params
                ).subscribe(new Observer<AccessTokenRefreshEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(AccessTokenRefreshEntity pAccessTokenRefreshEntity) {
                        // Each nested map shadows the outer params, so every request sends only
                        // its own keys.
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", pAccessTokenRefreshEntity.access_token);
                        params.put("openid", pAccessTokenRefreshEntity.openid);
                        UserIModel.getWeChatUserInfoObservable(
                                getContext(),
                                params
                        ).subscribe(new Observer<UserInfoBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                            }

                            @Override
                            public void onNext(final UserInfoBean pUserInfoBean) {
                                KLog.e("pUserInfoBean");
                                // The WeChat openid serves as this user's third-party id on the
                                // backend.
                                UserIModel.get3rdPlatformObservable(pUserInfoBean, pUserInfoBean.getOpenid(), "weixin", getContext()).subscribe(new Observer<UserInfoParseBean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onNext(UserInfoParseBean pUserInfoParseBean) {
                                        KLog.e("pUserInfoParseBean");
                                        KLog.e(pUserInfoParseBean);
                                        // The analytics sign-in happens before judgeIsLogin,
                                        // whether or not saving the user then succeeds.
                                        MobclickAgent.onProfileSignIn("weixin", pUserInfoParseBean.getResults().getObjectId());
                                        judgeIsLogin(pUserInfoParseBean,"weixin");


                                    }
                                });
                            }
                        });

                    }
                });
            }

        });

    }
}
