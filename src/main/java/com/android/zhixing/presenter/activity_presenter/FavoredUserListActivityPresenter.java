/*
 * Shows a paged list of users who liked the item whose id comes in the intent extra "objectId".
 * init fetches the first page, and the adapter's load-more callback fetches each following page
 * through the same updateData.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.zhixing.adapter.FavoredUserListAdapter;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.VideoUserLikedListBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.activity.FavoredUserListActivity;

import rx.Observer;

public class FavoredUserListActivityPresenter extends BaseActivityPresenter<FavoredUserListActivity> {
    FavoredUserListAdapter favoredUserListAdapter;
    /**
     * Counts the pages that have been requested. It is raised before each request, so the first
     * request asks for page 1.
     */
    int page = 0;

    public void init() {
        favoredUserListAdapter = new FavoredUserListAdapter(getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        getContext().getListviewCollected().setLayoutManager(layoutManager);
        getContext().getListviewCollected().setAdapter(favoredUserListAdapter);
        // Load-more is switched on only after this listener is set, so the adapter always has a
        // callback to call.
        favoredUserListAdapter.setOnLoadMoreListener(new BaseAutoLoadAdapter.LoadMore() {
            @Override
            public void doLoad() {
                updateData();
            }
        });
        favoredUserListAdapter.setLoadMoreEnable(true);
        updateData();
    }

    private void updateData() {
        page++;
        // When the extra is missing, a null id is passed to the model as it is.
        SecondGradeModel.fetchVideoUserLikedList(getContext(), page, getContext().getIntent().getStringExtra("objectId"))
                .subscribe(new Observer<VideoUserLikedListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The page was not loaded, so the next request asks for it again.
                        page--;
                    }

                    @Override
                    public void onNext(VideoUserLikedListBean videoFavoredUserListBean) {
                        // Each delivered page goes into the adapter through setDataList.
                        favoredUserListAdapter.setDataList(videoFavoredUserListBean.results);
                    }
                });
    }
}
