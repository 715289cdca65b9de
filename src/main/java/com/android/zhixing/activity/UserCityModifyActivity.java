/*
 * Lets the user type a city name and returns it to the caller. The field gets a delayed keyboard
 * on open, and save returns the trimmed text as a result. The back key and the back button both
 * close the screen with the same slide animation.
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

/**
 * 修改地址名称（城市）
 */
public class UserCityModifyActivity extends BaseActivity {

    private EditText et_name_modify;
    @Override
    public void onClickListener(int id) {
        switch (id){
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_save:
                // The text is trimmed first, so whitespace-only input counts as empty and the
                // screen stays open with a toast.
                if (TextUtils.isEmpty(et_name_modify.getText().toString().trim())) {
                    Toast.makeText(this,"城市名不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // The intent only carries the trimmed text under "city" back to the activity
                    // that started this one, with RESULT_OK.
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("city",et_name_modify.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_city_modify);
        et_name_modify = (EditText) findViewById(R.id.et_name_modify);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);

        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_save.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tv_title.setText("修改城市");

        Utils.openImeDalyed(et_name_modify);

    }
    private void popIME(EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes with the slide animation, then still passes the key to the default
        // handling and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
