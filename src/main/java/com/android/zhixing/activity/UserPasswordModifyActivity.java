/*
 * Collects the old password and the new one typed twice, and returns the old and new passwords to
 * the caller with RESULT_OK. UserInfoActivity packs them for the reset request. Save runs its
 * checks in a fixed order, with one toast for the first failure, and all checks and returned
 * values use trimmed text. The forgot-password link opens a separate screen without closing this
 * one.
 */
package com.android.zhixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;

public class UserPasswordModifyActivity extends BaseActivity {


    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_ver_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_modify);
        initViews();
    }

    /**
     * Only the three password fields are kept in fields; the save button, the forgot link and the
     * back button are wired to this activity's click handling.
     */
    private void initViews() {
        RelativeLayout relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        RelativeLayout relative_old_password = (RelativeLayout) findViewById(R.id.relative_old_password);
        TextView tv_input_old_password = (TextView) findViewById(R.id.tv_input_old_password);
        RelativeLayout relative_new_password = (RelativeLayout) findViewById(R.id.relative_new_password);
        TextView tv_input_new_password = (TextView) findViewById(R.id.tv_input_new_password);
        RelativeLayout relative_ver_password = (RelativeLayout) findViewById(R.id.relative_ver_password);
        TextView tv_input_ver_password = (TextView) findViewById(R.id.tv_input_ver_password);
        TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_save.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_ver_password = (EditText) findViewById(R.id.et_ver_password);
        ((TextView) findViewById(R.id.title)).setText("修改密码");
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_save:
                // Checks run in this order: new password empty, confirmation empty, old password
                // empty, then mismatch. With several fields empty, only the first message in this
                // order shows.
                if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                } else{
                    if (TextUtils.isEmpty(et_ver_password.getText().toString().trim())) {
                        Toast.makeText(this, "新密码请输入两次", Toast.LENGTH_SHORT).show();
                    } else{
                        if (TextUtils.isEmpty(et_old_password.getText().toString().trim())) {
                            Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!et_ver_password.getText().toString().trim().equals(et_new_password.getText().toString().trim())) {
                                Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                                // Both new-password fields are fully selected so that retyping
                                // replaces their text.
                                et_ver_password.selectAll();
                                et_new_password.selectAll();
                            } else {
                                Intent intent = new Intent(UserPasswordModifyActivity.this, UserInfoActivity.class);
                                // These extra names are the ones the TO_MODIFY_PASSWORD case of
                                // UserInfoActivity reads.
                                intent.putExtra("oldpassword", et_old_password.getText().toString().trim());
                                intent.putExtra("newpassword", et_new_password.getText().toString().trim());
                                setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_forget_password:
                // Started without a result, so this screen stays open beneath it.
                Intent intent = new Intent(UserPasswordModifyActivity.this, UserFindPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds the slide-right transition on back, and the superclass result is still returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
