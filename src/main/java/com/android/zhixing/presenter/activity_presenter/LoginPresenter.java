/*
 * Runs the login screen's four sign-in routes: QQ through the Tencent SDK, Weibo and WeChat
 * through the Umeng social service, and phone number with password. The QQ and Weibo routes
 * authorize first, then fetch the platform profile. They pass it with the platform user id to
 * UserIModel, which returns a UserInfoParseBean, and hand that to judgeIsLogin to save the user,
 * start chat and close the screen. The phone route validates its input, then saves the user and
 * closes the screen itself. onCreate registers the SSO handlers and subscribes to EmptyEvent on
 * RxBus, so posting that event elsewhere also dismisses the dialog and closes this screen;
 * onDestroy ends that subscription.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.event.EmptyEvent;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.model.bean.UserInfoParseBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.LoginActivity;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

/**
 * getContext() is used here as the LoginActivity itself: it is passed to the SDKs as the calling
 * screen and finished when login succeeds.
 */
public class LoginPresenter extends BaseActivityPresenter<LoginActivity> {

    /**
     * Set in onCreate and read in onDestroy, which dereferences it without a null check, so
     * onCreate must run before onDestroy.
     */
    private Subscription rxSubscription;
    /**
     * One Umeng social service under a fixed descriptor, shared by the Weibo and WeChat flows for
     * both OAuth and the profile fetch.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");
    /**
     * Created fresh on each setQQLogin call; the login listener reads its QQToken once login
     * completes.
     */
    private Tencent mTencent;

    @Override
    public void onCreate(final LoginActivity pLoginActivity, Bundle savedInstanceState) {
        // The Weibo, WeChat and QQ handlers are registered here, so they already exist before any
        // login button calls doOauthVerify.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //微信开放平台上申请的appId与appSecret
        UMWXHandler wxHandler = new UMWXHandler(pLoginActivity,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(pLoginActivity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // Both an EmptyEvent and an error on the bus stream dismiss the dialog and finish this
        // activity, so other code can close the login screen by posting EmptyEvent.
        rxSubscription = RxBus.getDefault()
                .toObserverable(EmptyEvent.class)
                .subscribe(new Action1<EmptyEvent>() {
                                             @Override
                                             public void call(EmptyEvent userEvent) {
                                                 dismissProgressDialog();
                                                 getContext().finish();
                                             }
                                         },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                getContext().finish();
                            }
                        });
    }

    /**
     * QQ login runs in two SDK stages. login returns a JSON response holding the openid, then
     * UserInfo fetches the profile using the token from that session. The profile and openid go to
     * UserIModel, and the reply goes to judgeIsLogin. Every SDK error or cancel callback in both
     * stages dismisses the progress dialog shown here.
     */
    public void setQQLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getContext());
        showProgressDialog(null);
        IUiListener listener = new IUiListener() {
            // Kept as a field of the listener so the nested profile callback can read the openid
            // taken from the login response.
            public String openidString ;
            @Override
            public void onError(UiError uiError) {
                dismissProgressDialog();
            }
            @Override
            public void onComplete(Object o) {
                try {
                    // If the response has no openid, the exception is printed, openidString stays
                    // null, and the flow still goes on to the profile request.
                    openidString = new JSONObject(o.toString()).getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The token is read after login completes, so the profile request uses the session
                // that was just created.
                QQToken mQQToken = mTencent.getQQToken();
                UserInfo info = new UserInfo(getContext().getApplicationContext(), mQQToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        Gson iGson = new Gson();
                        UserInfoBean iUserInfoBean;
                        // Gson maps the profile JSON onto UserInfoBean; a null result ends the
                        // flow here with a toast and a dismissed dialog.
                        iUserInfoBean = iGson.fromJson(response.toString(), UserInfoBean.class);
                        if (iUserInfoBean == null) {
                            Toast.makeText(getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                            return;
                        }
                        KLog.e(openidString,iUserInfoBean.toString());
                        // Sends the profile with the openid and the platform key "qq"; the parsed
                        // server reply is checked and stored by judgeIsLogin.
                        UserIModel.get3rdPlatformObservable(iUserInfoBean,openidString,"qq",getContext())
                                .subscribe(new Observer<UserInfoParseBean>() {
                                    @Override
                                    public void onCompleted() {
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();

                                    }

                                    @Override
                                    public void onNext(UserInfoParseBean pUserInfoParseBean) {
                                        MobclickAgent.onProfileSignIn("QQ",pUserInfoParseBean.getResults().getObjectId());
                                        judgeIsLogin(pUserInfoParseBean, "qq");
                                    }
                                });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCancel() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
            }
        };
        mTencent.login(getContext(), "all", listener);
    }

    /**
     * Final step shared by the QQ and Weibo flows. A null reply or a failed save shows a toast and
     * leaves the screen open. A successful save starts chat with the user's objectId and finishes
     * the activity. The progress dialog is dismissed on every branch.
     */
    private void judgeIsLogin(UserInfoParseBean pUserInfoParseBean, String platform) {
        if (pUserInfoParseBean == null) {
            Toast.makeText(getContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } else {
            // The platform string is stored along with the user, for example "weibo" from the
            // Weibo flow or "qq" from the QQ flow.
            if (UserIModel.saveUserInfo(pUserInfoParseBean.getResults(), platform)) {
                KLog.e(pUserInfoParseBean.toString());
                Utils.initChat(pUserInfoParseBean.getResults().getObjectId());
                Toast.makeText(getContext(), "登陆成功", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                getContext().finish();
            } else {
                Toast.makeText(getContext(), "登陆失败", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        }
    }

    /**
     * 微博授权
     */
    public void setWeiboLogin() {
        // Weibo runs OAuth first and starts the profile fetch inside its onComplete; the progress
        // dialog appears in onStart.
        mController.doOauthVerify(getContext(), SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showProgressDialog(null);
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The profile request is issued before the toast below, so that toast reflects
                // only the OAuth bundle, not the profile result.
                mController.getPlatformInfo(getContext(), SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(getContext(),
                                "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // The profile is built by hand from the Weibo map. City and platform are
                        // fixed values, and sex is 1 only when the gender entry equals the fixed
                        // literal, otherwise 0.
                        UserInfoBean iUserInfoBean = new UserInfoBean();
                        iUserInfoBean.setCity("北京");
                        iUserInfoBean.setPlatform("weibo");
                        iUserInfoBean.setSex("男".equals(info.get("gender")) ? 1 : 0);
                        iUserInfoBean.setNickname((String) info.get("screen_name"));
                        iUserInfoBean.setLocation((String) info.get("location"));
                        iUserInfoBean.setHeadimgurl((String) info.get("profile_image_url"));
                        // uid is turned into a string by concatenation, so a missing uid becomes
                        // the text "null" rather than null.
                        UserIModel.get3rdPlatformObservable(iUserInfoBean, info.get("uid") + "", "weibo", getContext())
                                .subscribe(new Observer<UserInfoParseBean>() {
                                               @Override
                                               public void onCompleted() {
                                                    dismissProgressDialog();
                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   e.printStackTrace();
                                                   dismissProgressDialog();
                                               }

                                               @Override
                                               public void onNext(UserInfoParseBean pUserInfoParseBean) {
                                                   MobclickAgent.onProfileSignIn("wb",pUserInfoParseBean.getResults().getObjectId());
                                                   judgeIsLogin(pUserInfoParseBean, "weibo");
                                               }
                                           }
                                );
                    }
                });
                // Authorization counts as successful only when the bundle exists and carries a
                // non-empty uid.
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                    Toast.makeText(getContext(), "授权成功.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 微信登陆
     */
    public void setWeixinLogin() {
        // WeChat shows a toast and the progress dialog when authorization starts, and dismisses
        // the dialog with a toast on error.
        mController.doOauthVerify(getContext(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(getContext(),
                        "请稍后，正在转向微信授权页面", Toast.LENGTH_SHORT).show();
                showProgressDialog(null);
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                dismissProgressDialog();
                Toast.makeText(getContext(), "授权错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(getContext(), "授权完成",Toast.LENGTH_SHORT).show();
                getContext().finish();
                mController.getPlatformInfo(getContext(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(getContext(),
                                "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(getContext(), "授权取消",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 手机号登陆
     */
    public void setPhoneLogin(EditText etPhoneNumber, EditText etPassword, final TextView errorTxt) {
        // Input is checked before any request. The number must be 11 digits matching the pattern:
        // 13812345678 passes, while 12812345678 fails because its second digit is 2. An empty
        // password also stops here. Both checks return before the dialog is shown, so there is
        // nothing to dismiss.
        String s = etPhoneNumber.getText().toString();
        Pattern pattern = Pattern.compile("^1[34578]\\d{9}$");
        Matcher matcher = pattern.matcher(s);
        if (!matcher.matches()) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(null);
        UserIModel.getPhoneLoginObservable(etPhoneNumber.getText().toString().trim(),
                etPassword.getText().toString().trim(), getContext())
                .subscribe(new Observer<UserInfoParseBean>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    // Any request error shows the fixed error text in errorTxt, makes errorTxt
                    // visible and dismisses the dialog.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        errorTxt.setVisibility(View.VISIBLE);
                        errorTxt.setText("手机号或密码错误");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(UserInfoParseBean pUserInfoParseBean) {
                        if (pUserInfoParseBean != null) {
                            MobclickAgent.onProfileSignIn(pUserInfoParseBean.getResults().getObjectId());
                            // A reply lacking either headimgurl or sessionToken is treated as a
                            // failed login and shows the same error text as a request error.
                            if (TextUtils.isEmpty(pUserInfoParseBean.getResults().getHeadimgurl())
                                    || TextUtils.isEmpty(pUserInfoParseBean.getResults().getSessionToken())){
                                errorTxt.setVisibility(View.VISIBLE);
                                errorTxt.setText("手机号或密码错误");
                                return;
                            }
                            KLog.e(pUserInfoParseBean.toString());
                            // Phone login saves under platform "phone" and finishes itself instead
                            // of going through judgeIsLogin.
                            if (UserIModel.saveUserInfo(pUserInfoParseBean.getResults(), "phone")){
                                Utils.initChat(pUserInfoParseBean.getResults().getObjectId());
                                dismissProgressDialog();
                                getContext().finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.e("onLoginDestroy");
        // Unsubscribing stops a later EmptyEvent from trying to finish an activity that is already
        // being destroyed.
        if (!rxSubscription.isUnsubscribed())
            rxSubscription.unsubscribe();
    }
}
