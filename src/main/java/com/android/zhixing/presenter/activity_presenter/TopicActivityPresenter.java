/*
 * Loads one topic, identified by the objectId intent extra, and shows it as a list with a header.
 * init attaches the adapter and then starts a single fetch, with a progress dialog shown while it
 * runs.
 */
package com.android.zhixing.presenter.activity_presenter;

import com.android.zhixing.adapter.TopicListAdapter;
import com.android.zhixing.event.TopicHeaderBean;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.TopicListBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.activity.TopicActivity;

import rx.Subscriber;

public class TopicActivityPresenter extends BaseActivityPresenter<TopicActivity> {

    private TopicListAdapter topicListAdapter;

    public void init() {
        topicListAdapter = new TopicListAdapter(getContext());
        getContext().getRecyclerList().setAdapter(topicListAdapter);
        // Load-more is turned off, so the list is filled only by the single updateData request.
        topicListAdapter.setLoadMoreEnable(false);
        updateData();
    }

    private void updateData() {
        // The dialog is dismissed both on completion and on error, so it does not stay on screen
        // after a failed request.
        showProgressDialog(null);
        SecondGradeModel.fetchTopicList(getContext(), getContext().getIntent().getStringExtra("objectId"))
                .subscribe(new Subscriber<TopicListBean>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(TopicListBean topicListBean) {
                        // The topic's banner, content and nameBase are copied into a header bean,
                        // and its sub-items become the list rows.
                        TopicHeaderBean iHeaderBean = new TopicHeaderBean();
                        iHeaderBean.banner = topicListBean.results.banner;
                        iHeaderBean.content = topicListBean.results.content;
                        iHeaderBean.header = topicListBean.results.nameBase;
                        topicListAdapter.setHeadData(iHeaderBean);
                        topicListAdapter.setDataList(topicListBean.results.subItems);
                    }
                });
    }
}
