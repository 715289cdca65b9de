/*
 * Shows the calendar screen: binds the pager and header view into public fields, then hands setup
 * to CalendarActivityPresenter.init; only the back button is handled here.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.CalendarActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * 日历：横向翻页的档期图片，打开时停在最后一页（今天），“今天”按钮滚回最后一页。
 */
public class CalendarActivity extends MVPBaseActivity<CalendarActivityPresenter> {

    /**
     * Public so the presenter can fill them; null until onCreate binds them.
     */
    public RecyclerViewPager list;
    public TextView back;

    public static void start(Context context) {
        Intent starter = new Intent(context, CalendarActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        list = (RecyclerViewPager) findViewById(R.id.list);
        back = (TextView) findViewById(R.id.back);
        findViewById(R.id.back_btn).setOnClickListener(this);
        // Called after the fields are bound; the presenter's onCreate from the base class ran
        // earlier, while they were still null.
        getPresenter().init();
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                // The slide-out animation is applied after finish.
                setCloseAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public Class<CalendarActivityPresenter> getPresenterClass() {
        return CalendarActivityPresenter.class;
    }
}
