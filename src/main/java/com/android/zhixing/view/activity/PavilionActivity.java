/*
 * Hosts PavilionFragment under a back button and is opened with start(context). onCreate inflates
 * the layout, adds the fragment to R.id.container only on a fresh creation, and registers back_btn
 * with the activity as its click listener. Pressing back_btn finishes the screen and then runs
 * Utils.animPushRight.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.zhixing.R;
import com.android.zhixing.activity.BaseActivity;
import com.android.zhixing.fragments.fragment_main.PavilionFragment;
import com.android.zhixing.utils.Utils;

/**
 * 博物馆：侧边栏进入，承载 PavilionFragment，左上角是返回按钮（Fragment 自己的菜单按钮已隐藏）。
 * PavilionFragment 用自己的 startActivityForResult 选城市，结果由系统直接交给它，这里不用转发。
 */
public class PavilionActivity extends BaseActivity {

    public static void start(Context context) {
        // The intent carries no extras, so the screen needs nothing from its caller.
        Intent starter = new Intent(context, PavilionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pavilion);
        // 重建时 FragmentManager 会自己恢复 Fragment，只在第一次创建时添加
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, PavilionFragment.newInstance("", ""))
                    .commit();
        }
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            // back_btn is the only id handled; every other id falls through and does nothing.
            case R.id.back_btn:
                finish();
                Utils.animPushRight(this);
                break;
            default:
                break;
        }
    }
}
