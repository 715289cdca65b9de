/*
 * Lets the user edit the nickname. The field gets focus and the keyboard is requested when the
 * screen opens. Save checks the trimmed text, returns it as the "username" extra with RESULT_OK
 * and closes the screen, which UserInfoActivity reads for its name request. Back or the back
 * button closes the screen with no result.
 */
package com.android.zhixing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.utils.Utils;

public class UserNameModifyActivity extends BaseActivity {

    private EditText et_name_modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_modify);
        et_name_modify = (EditText) findViewById(R.id.et_name_modify);
        popIME(et_name_modify);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("修改姓名");
        Utils.openImeDalyed(et_name_modify);
    }

    /**
     * Makes the field focusable, focuses it and asks the input method service to show the keyboard
     * for it.
     */
    private void popIME(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_save:
                // Text made only of spaces counts as empty, because it is trimmed before the
                // check.
                if (TextUtils.isEmpty(et_name_modify.getText().toString().trim())) {
                    Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The length rule is checked on the trimmed text, which is also what gets
                    // returned. When the check fails, the screen stays open and no
                    // result is set.
                    if (Utils.judgeStringLength(et_name_modify.getText().toString().trim(), UserNameModifyActivity.this)) {
                        Intent intent = new Intent(UserNameModifyActivity.this, UserInfoActivity.class);
                        intent.putExtra("username", et_name_modify.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
                break;
        }
    }

    /**
     * 按返回关闭activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds the slide-right transition on back and still returns the superclass result, so
        // default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
