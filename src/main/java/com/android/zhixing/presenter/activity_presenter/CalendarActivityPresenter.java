/*
 * Sets up a horizontally paged calendar list, fills it with entries fetched for today's date and
 * jumps to the last entry once they arrive. Clicking the back view scrolls the list smoothly to
 * that last entry and slides the view upward. init reads the list and back views from the
 * activity, so they must exist before it runs.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.zhixing.adapter.CalendarAdapter;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.CalendarListBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.activity.CalendarActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observer;

public class CalendarActivityPresenter extends BaseActivityPresenter<CalendarActivity> {
    private CalendarAdapter calendarAdapter;

    public void init() {
        calendarAdapter = new CalendarAdapter(getContext());
        calendarAdapter.setLoadMoreEnable(false);
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        getContext().list.setTriggerOffset(0.05f);
        getContext().list.setFlingFactor(0.05f);
        getContext().list.setLayoutManager(layout);
        getContext().list.setAdapter(calendarAdapter);
        getContext().list.setHasFixedSize(true);
        getContext().back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item-count guard stops a click before data arrives from scrolling to index
                // -1 or playing the animation.
                if(getContext().list.getAdapter().getItemCount() > 0) {
                    getContext().list.smoothScrollToPosition(calendarAdapter.getItemCount() - 1);
                    // Moves the back view from its layout position to 200 pixels above it over one
                    // second. Nothing here moves it back, so it stays shifted after the first
                    // click.
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(getContext().back, "translationY", 0f, -200);
                    valueAnimator.setDuration(1000);
                    valueAnimator.start();
                }
            }
        });
        // The request key is the current local date written as four-digit year, month and day
        // joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SecondGradeModel.fetchCalendarList(getContext(), df.format(new Date())).subscribe(new Observer<CalendarListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CalendarListBean calendarListBean) {
                // The adapter is only filled here, so the back click does nothing until this has
                // run.
                calendarAdapter.setDataList(calendarListBean.results);
                // Jumps without animation to the last result; for 30 results that is index 29.
                getContext().list.scrollToPosition(calendarListBean.results.size()-1);
            }
        });
    }
}
