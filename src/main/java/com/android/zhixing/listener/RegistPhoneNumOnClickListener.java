/*
 * Handles the "get verification code" button on the phone registration screen. It checks the typed
 * number against a fixed pattern. If the number passes, it moves focus to the code field, disables
 * the button, sends message 60 to the supplied handler, shows the keyboard and POSTs the number to
 * the SMS endpoint. A reply with status true has its mobile number stored in the static
 * RegisterActivity.phoneNumber.
 */
package com.android.zhixing.listener;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.zhixing.activity.RegisterActivity;
import com.android.zhixing.entity.RegisterPhoneNumberEntity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistPhoneNumOnClickListener implements View.OnClickListener {
    Button btn_get_ver_number;
    Handler handler;
    EditText etinputphonenumber;
    EditText etinputvernumber;
    Activity context;

    public RegistPhoneNumOnClickListener(Button btn_get_ver_number, Handler handler,
                                         EditText etinputphonenumber, EditText etinputvernumber,
                                         Activity context) {
        this.btn_get_ver_number = btn_get_ver_number;
        this.handler = handler;
        this.etinputphonenumber = etinputphonenumber;
        this.etinputvernumber = etinputvernumber;
        this.context = context;
    }


    @Override
    public void onClick(final View v) {
        String s = etinputphonenumber.getText().toString();
        // Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
        // example, "13812345678" matches, but "12812345678" (second digit 2) and "1381234567" (ten
        // digits) do not. matches() must cover the whole text, so any leading or trailing space
        // fails.
        Pattern p = Pattern.compile("^1[34578]\\d{9}$");
        Matcher m = p.matcher(s);
        if (!m.matches()) {
            Toast.makeText(context, "手机号不符合规范，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            //点击获取验证码
            etinputphonenumber.clearFocus();
            etinputvernumber.requestFocus();
            // This class never enables the button again, not even when the request fails.
            btn_get_ver_number.setClickable(false);
            btn_get_ver_number.setEnabled(false);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // sendKeyDownUpSync injects an ENTER key press into the focused window and
                    // blocks until it is handled. It may not be called on the main thread, which
                    // is why it runs on its own thread.
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_ENTER);
                }
            }.start();
            // Sent before the request starts, so the handler gets it even when the SMS request
            // fails later.
            handler.sendEmptyMessage(60);
            popIME(etinputvernumber);
            //   发送一个短信  获取验证码
            OkHttpUtils.post()
                    .url("http://api.example/Api/user/smsVerify")
                    .addParams("mobile", s)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(context, "获取验证码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("aaaa", response);
                            try {
                                // The reply is parsed twice: once as a JSONObject for the boolean
                                // status, and then with Gson into RegisterPhoneNumberEntity only
                                // when status is true. A reply with no status field, or one that
                                // is not JSON, goes to the catch and only prints a stack trace, so
                                // the user sees no message.
                                boolean status = (new JSONObject(response)).getBoolean("status");
                                if (!status) {
                                    Toast.makeText(context, "发送短信过快，请重试", Toast.LENGTH_SHORT).show();
                                } else {
                                    //  解析json，获取手机号
                                    Gson gson = new Gson();
                                    RegisterPhoneNumberEntity registerPhoneNumberEntity = gson.fromJson(response, RegisterPhoneNumberEntity.class);
                                    RegisterActivity.phoneNumber = registerPhoneNumberEntity.results.mobile;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show the soft keyboard
     * for it. Flag 0 means no special show flags.
     */
    private void popIME(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

}
