/*
 * Base activity whose click callback ignores every view id.
 */
package com.android.zhixing.activity;

/**
 * Activity基类
 */

public class UserBaseActivity extends BaseActivity {
    @Override
    public void onClickListener(int id) {

    }
}
