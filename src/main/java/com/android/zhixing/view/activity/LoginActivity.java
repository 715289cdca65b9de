/*
 * Collects clicks from the login screen and leaves the sign-in itself to LoginPresenter: phone
 * login passes the input fields and error view, while QQ, Weibo and WeChat each call their own
 * presenter method. finish is overridden to add a push-down exit that matches the push-up entry in
 * start. onActivityResult forwards third-party SSO results to Umeng's login service.
 */
package com.android.zhixing.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.RegisterActivity;
import com.android.zhixing.activity.UserFindPasswordActivity;
import com.android.zhixing.presenter.activity_presenter.LoginPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 登录：手机号+密码，或 QQ、微博、微信。登录成功后 presenter 保存用户并关闭本页，回到打开它的页面。
 */
public class LoginActivity extends MVPBaseActivity<LoginPresenter> {

    private EditText etPhoneNumber;
    private EditText etPassword;
    private TextView tvError;

    /**
     * 从下往上推入。用 Intent 直接打开本页的调用方自己加 pushup 动画，这里替它们做同样的事。
     */
    public static void start(Context context) {
        // The animation call follows startActivity; a non-Activity context gets the default
        // transition.
        context.startActivity(new Intent(context, LoginActivity.class));
        if (context instanceof Activity) {
            Utils.animPushUp((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvError = (TextView) findViewById(R.id.tv_error);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_weibo).setOnClickListener(this);
        findViewById(R.id.iv_weixin).setOnClickListener(this);
    }

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_login:
                // The previous error is hidden before each attempt; the presenter gets the view to
                // show a new one.
                tvError.setVisibility(View.GONE);
                getPresenter().setPhoneLogin(etPhoneNumber, etPassword, tvError);
                break;
            case R.id.tv_register:
                // 注册页的关闭按钮会重新打开登录页，所以这里先关掉自己
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.tv_forget_password:
                // Unlike the register branch, login stays open under the password page.
                startActivity(new Intent(this, UserFindPasswordActivity.class));
                Utils.animPushLeft(this);
                break;
            case R.id.iv_qq:
                getPresenter().setQQLogin();
                break;
            case R.id.iv_weibo:
                getPresenter().setWeiboLogin();
                break;
            case R.id.iv_weixin:
                getPresenter().setWeixinLogin();
                break;
        }
    }

    /**
     * 无论由谁关闭（关闭按钮、返回键或登录成功后的 presenter），都向下退出。
     */
    @Override
    public void finish() {
        // Every close goes through here, including the register branch, so leaving for
        // registration also plays the push-down exit.
        super.finish();
        Utils.animPushDown(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博、QQ 的单点登录结果交给 LoginPresenter 注册过的同一个 "com.umeng.login" 服务
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.login")
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            // Requests whose code has no SSO handler are left alone.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
