/*
 * Submit handler shared by the registration and password-reset screens. The mode is fixed at
 * construction, and the constructor also picks the endpoint from it. onClick checks the fields in
 * order, shows a progress dialog, POSTs the form and handles the reply. On success, registration
 * replaces the locally stored user rows with the user in the response and records the login mode
 * as "phone". Both modes then finish the activity.
 */
package com.android.zhixing.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.model.bean.UserInfoParseBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Describe:注册、找回密码按钮监听器
 */

public class RegistVerNumOnClickListener implements View.OnClickListener {
    public static final int TYPE_REGEIST = 0;
    public static final int TYPE_FIND_PASSWORD = 1;
    Activity context;
    EditText etinputphonenumber;
    EditText etinputvernumber;
    EditText etinputpassword;
    EditText et_input_invite_code;
    EditText etinputverpassword;
    String url;
    private ProgressDialog progressDialog;
    /**
     * Only 0 and 1 are defined. The constructor picks the reset URL for TYPE_FIND_PASSWORD and the
     * registration URL for any other value.
     */
    int type = 0;

    public RegistVerNumOnClickListener(Activity context, EditText etinputphonenumber,
                                       EditText etinputpassword, EditText etinputvernumber,
                                       EditText etinputverpassword, int type, EditText et_input_invite_code) {
        this.context = context;
        this.etinputphonenumber = etinputphonenumber;
        this.etinputpassword = etinputpassword;
        this.etinputvernumber = etinputvernumber;
        this.etinputverpassword = etinputverpassword;
        this.et_input_invite_code = et_input_invite_code;
        this.type = type;
        if (type == TYPE_FIND_PASSWORD) {
            url = "https://api.example/Api/user/forgetPassword";
        } else {
            url = "https://api.example/Api/user/reg";
        }
    }

    @Override
    public void onClick(View v) {
        //先判断手机号和输入验证码是否为空
        //然后检查密码
        if (TextUtils.isEmpty(etinputphonenumber.getText().toString())) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etinputvernumber.getText().toString())) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!etinputpassword.getText().toString().trim().equals(etinputverpassword.getText().toString().trim())) {
            Toast.makeText(context, "两次输入密码位数不一致，请重新输入", Toast.LENGTH_SHORT).show();
            // A mismatch clears both password fields so the user types them again, while the phone
            // and code fields are kept.
            etinputpassword.setText("");
            etinputverpassword.setText("");
        } else {
            // The match test runs before this empty test. Two blank passwords therefore pass the
            // match (both trim to "") and are stopped only here.
            if (TextUtils.isEmpty(etinputpassword.getText().toString()) || TextUtils.isEmpty(etinputverpassword.getText().toString())) {
                Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            //发送请求
            initProgressDialog(context);
            PostFormBuilder iBuilder = OkHttpUtils.post().url(url);
            // Registration sends the invite code only when it is non-blank after trim, and sends
            // verifycode and password untrimmed. Reset sends newpwd and trims all three values.
            if (type == TYPE_REGEIST) {
                String trim = et_input_invite_code.getText().toString().trim();
                if (!TextUtils.isEmpty(trim))
                    iBuilder.addParams("invite", et_input_invite_code.getText().toString().trim());
                iBuilder.addParams("mobile", etinputphonenumber.getText().toString().trim())
                        .addParams("verifycode", etinputvernumber.getText().toString())
                        .addParams("password", etinputpassword.getText().toString());
            } else {
                iBuilder.addParams("mobile", etinputphonenumber.getText().toString().trim())
                        .addParams("verifycode", etinputvernumber.getText().toString().trim())
                        .addParams("newpwd", etinputpassword.getText().toString().trim());
            }
            iBuilder
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                            // A network error also finishes the activity, so the user leaves the
                            // form after the toast.
                            context.finish();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("responseInfo", response);
                            try {
                                // When status is false, the activity stays open so the user can
                                // try again. A missing status or a non-JSON reply goes to the
                                // catch below, which also leaves the activity open.
                                boolean status = (new JSONObject(response)).getBoolean("status");
                                if (!status) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(context, type == TYPE_FIND_PASSWORD ? "重置密码失败" : "注册失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("results", response);
                                    Toast.makeText(context, type == TYPE_FIND_PASSWORD ? "重置密码成功" : "注册成功", Toast.LENGTH_SHORT).show();
                                    if (type == TYPE_REGEIST) {
                                    //解析注册，直接登陆成功，存入本地数据库
                                    DataSupport.deleteAll(UserInfoBean.class);
                                    // Every UserInfoBean row has just been deleted, so no earlier
                                    // stored user row remains when the parsed results are saved
                                    // through LitePal.
                                    UserInfoParseBean iUserInfoParseBean = UserIModel.parseUserData(response);
                                    //本地保存
                                    iUserInfoParseBean.getResults().save();
                                    //注册成功，登陆成功，value为phone
                                    context.getSharedPreferences("LOGIN_MODE", Context.MODE_PRIVATE)
                                            .edit()
                                            .putString("mode", "phone")
                                            .apply();
                                    }
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    context.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Replaces the stored dialog reference on each call. The same message is shown in both modes.
     */
    public void initProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("登录中，请稍后……");
        progressDialog.show();
    }
}
