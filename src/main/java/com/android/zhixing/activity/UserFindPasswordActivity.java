/*
 * Resets a password through phone verification. The get-code button's listener receives the
 * button, the handler and both phone fields, and the handler runs the countdown shown on that
 * button. Save checks that the code, the new password and the confirmation are non-empty and match
 * after trimming, then posts mobile, verifycode and newpwd. It finishes only when the JSON
 * "status" is true. The phone field itself is not checked before the post.
 */
package com.android.zhixing.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.listener.RegistPhoneNumOnClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFindPasswordActivity extends BaseActivity {
    private EditText et_input_phone_number;
    private EditText et_ver_code;
    private EditText et_new_password;
    private EditText et_ver_password;
    private Button btn_get_ver_number;
    /**
     * Countdown handler shared with RegistPhoneNumOnClickListener.
     */
    MyHandler handler = new MyHandler(this);

    @Override

    public void onClickListener(int id) {

        switch (id) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(et_ver_code.getText().toString().trim())) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // An empty confirmation shows the mismatch message instead of a separate one.
                if (TextUtils.isEmpty(et_ver_password.getText().toString().trim())) {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both values are trimmed before comparing, so "abc " matches "abc".
                if (!et_new_password.getText().toString().trim().equals(et_ver_password.getText().toString().trim())) {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                OkHttpUtils.post().url("https://api.example/Api/user/forgetPassword").
                        addParams("mobile", et_input_phone_number.getText().toString().trim()).
                        addParams("verifycode", et_ver_code.getText().toString().trim()).
                        addParams("newpwd", et_new_password.getText().toString().trim()).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                                Toast.makeText(UserFindPasswordActivity.this, "网络请求失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                // A response without a boolean "status" throws JSONException,
                                // which is only logged, so the user sees no toast.
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    boolean status = jsonObject.getBoolean("status");
                                    if (!status) {
                                        Toast.makeText(UserFindPasswordActivity.this, "密码找回失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(UserFindPasswordActivity.this, "密码找回成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_password);
        et_input_phone_number = (EditText) findViewById(R.id.et_input_phone_number);
        et_ver_code = (EditText) findViewById(R.id.et_ver_code);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_ver_password = (EditText) findViewById(R.id.et_ver_password);
        btn_get_ver_number = (Button) findViewById(R.id.btn_get_ver_number);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(UserFindPasswordActivity.this);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(UserFindPasswordActivity.this);
        // Any countdown is started by this listener through the shared handler.
        btn_get_ver_number.setOnClickListener(new RegistPhoneNumOnClickListener(btn_get_ver_number, handler, et_input_phone_number, et_ver_code, this));

    }

    /**
     * Static and weakly referenced, so delayed countdown messages do not keep a closed screen
     * alive.
     */
    static class MyHandler extends Handler {
        WeakReference<UserFindPasswordActivity> mActivityWeakReference;

        public MyHandler(UserFindPasswordActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserFindPasswordActivity iRegisterActivity = mActivityWeakReference.get();
            if (iRegisterActivity != null) {
                // msg.what carries the seconds remaining. Starting from 3, the button shows 2, 1
                // and 0 one second apart; the fourth message, with what 0, restores the clickable
                // white "reget" button.
                if (msg.what < 1) {
                    iRegisterActivity.btn_get_ver_number.setClickable(true);
                    iRegisterActivity.btn_get_ver_number.setTextColor(Color.WHITE);
                    iRegisterActivity.btn_get_ver_number.setText(R.string.reget);
                } else {
                    // The decremented value becomes the what of a new empty message, so the
                    // current message object is never re-sent.
                    --msg.what;
                    iRegisterActivity.btn_get_ver_number.setText(String.format("重新获取（%d)", msg.what));
                    sendEmptyMessageDelayed(msg.what, 1000);
                }
            }
        }
    }
}
