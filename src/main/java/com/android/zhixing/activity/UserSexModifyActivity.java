/*
 * Shows the user's sex as two radio buttons and sends the checked one back to the screen that
 * started it. The starting value comes from the profile stored in UserIModel. Save puts the choice
 * into the result Intent and closes the screen with a slide to the right.
 */
package com.android.zhixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;

/**
 * 修改性别。保存时把 "sex" 以 RESULT_OK 返回：0 为男，1 为女。
 */
public class UserSexModifyActivity extends BaseActivity {

    private RadioGroup radioSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sex_modify);
        radioSex = (RadioGroup) findViewById(R.id.radio_sex);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("修改性别");
        // 和资料页一样：0 显示男，其他显示女
        UserInfoBean iUserInfo = UserIModel.getUserInfo();
        ((RadioButton) findViewById(iUserInfo != null && iUserInfo.getSex() != 0
                ? R.id.radio_woman : R.id.radio_man)).setChecked(true);
    }

    /**
     * Gets the id of the clicked view; back and save are handled here, and any other id does
     * nothing.
     */
    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                // Back calls no setResult, so the caller receives RESULT_CANCELED with no extras.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_save:
                Intent intent = new Intent(this, UserInfoActivity.class);
                // One button is always checked by onCreate. With a stored sex of 2, woman is
                // preselected and saving returns 1; with no stored profile, man is preselected and
                // saving returns 0.
                intent.putExtra("sex", radioSex.getCheckedRadioButtonId() == R.id.radio_man ? 0 : 1);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
