/*
 * Seeds a DatePicker from the stored birthday, capped at today, and returns the chosen date as a
 * string. Only the save path sets a result. The back button finishes without one, so the caller
 * sees a canceled result.
 */
package com.android.zhixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;

import java.util.Locale;

/**
 * 修改生日。保存时把选中的日期按 "yyyy-MM-dd"（服务器保存的格式）放进 "bir"，以 RESULT_OK 返回。
 */
public class UserBirthdayModifyActivity extends BaseActivity {

    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_birthday_modify);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("修改生日");
        // The cap stops the picker from offering any date after today.
        datePicker.setMaxDate(System.currentTimeMillis());
        // 已有生日时从它开始选，否则停在今天
        UserInfoBean iUserInfo = UserIModel.getUserInfo();
        // The pattern accepts one- or two-digit months and days. For example, "1990-3-7" passes,
        // while null or "1990/03/07" leaves the picker on today.
        if (iUserInfo != null && iUserInfo.getBirthday() != null
                && iUserInfo.getBirthday().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] split = iUserInfo.getBirthday().split("-");
            // DatePicker months start at 0, so "1990-3-7" becomes updateDate(1990, 2, 7).
            datePicker.updateDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1,
                    Integer.parseInt(split[2]));
        }
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_save:
                Intent intent = new Intent(this, UserInfoActivity.class);
                // The month is turned back to one-based and padded. For example, picker values
                // 1990, 2 and 7 give "1990-03-07". Locale.US keeps the digits ASCII.
                intent.putExtra("bir", String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
