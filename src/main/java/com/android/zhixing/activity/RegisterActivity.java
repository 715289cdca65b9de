/*
 * Drives the sign-up screen. It binds the form fields and hands them to two click listeners: one
 * requests a verification code and the other submits the registration. It also raises the keyboard
 * on the phone field. The code-request listener gets the shared MyHandler, which turns delayed
 * messages into a once-a-second countdown on the code button, with msg.what carrying the seconds
 * left. The close icon switches to the login screen, while the back icon only finishes.
 */
package com.android.zhixing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.listener.RegistPhoneNumOnClickListener;
import com.android.zhixing.listener.RegistVerNumOnClickListener;
import com.android.zhixing.view.activity.LoginActivity;

import java.lang.ref.WeakReference;

public class RegisterActivity extends BaseActivity {
    ImageView iv_back, iv_close;
    TextView tvphone;
    EditText etinputphonenumber, etinputvernumber, etinputpassword, etinputverpassword;
    LinearLayout linearregister;
    private EditText et_input_invite_code;
    Button btnlogin;
    private Button btn_get_ver_number;
    public static String phoneNumber = "";
    MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The code button, the handler and the phone and code fields go to the listener together,
        // so the countdown MyHandler shows is tied to this same button.
        btn_get_ver_number.setOnClickListener(new RegistPhoneNumOnClickListener(btn_get_ver_number, handler,
                etinputphonenumber, etinputvernumber, this));
        btnlogin.setOnClickListener(new RegistVerNumOnClickListener(this, etinputphonenumber, etinputpassword,
                etinputvernumber, etinputverpassword, 0, et_input_invite_code));
    }

    private void initView() {
        tvphone = (TextView) findViewById(R.id.tv_phone);
        etinputphonenumber = (EditText) findViewById(R.id.et_input_phone_number);
        etinputvernumber = (EditText) findViewById(R.id.et_input_vernumber);
        linearregister = (LinearLayout) findViewById(R.id.linear_register);
        etinputpassword = (EditText) findViewById(R.id.et_input_password);
        etinputverpassword = (EditText) findViewById(R.id.et_input_verpassword);
        et_input_invite_code = (EditText) findViewById(R.id.et_input_invite_code);//邀请码
        btnlogin = (Button) findViewById(R.id.btn_login);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_get_ver_number = (Button) findViewById(R.id.btn_get_ver_number);
        // Closing opens the login screen before finishing, unlike the back icon, which only
        // returns to whatever screen started this one.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.start(RegisterActivity.this);
                finish();
            }
        });
        // Focus is requested before showSoftInput so the keyboard opens on the phone field as soon
        // as the form is built.
        popIME(etinputphonenumber);
    }

    private void popIME(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Holds the activity only weakly, so delayed countdown messages still queued after the screen
     * closes do not keep it alive. When the activity is gone, the message is dropped and nothing
     * is re-sent, so the countdown chain ends there.
     */
    static class MyHandler extends Handler {
        WeakReference<RegisterActivity> mActivityWeakReference;

        public MyHandler(RegisterActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                // Countdown trace: a message with what 3 shows 2 and re-sends 2 after 1000 ms,
                // then 1, then 0. The message carrying 0 lands here and restores a white,
                // clickable "reget" label. Any value below 1, including a negative one, ends the
                // count at once.
                if (msg.what < 1) {
                    activity.btn_get_ver_number.setClickable(true);
                    activity.btn_get_ver_number.setTextColor(0xffffffff);
                    activity.btn_get_ver_number.setText(R.string.reget);
                } else {
                    msg.what--;
                    activity.btn_get_ver_number.setText(String.format("重新获取（%d)", msg.what));
                    // The new message carries the decremented count as its what, so the countdown
                    // state lives only in the message queue and no field tracks it.
                    sendEmptyMessageDelayed(msg.what, 1000);
                }
            }
        }
    }

    @Override
    public void onClickListener(int id) {

    }
}
