/*
 * Shows the comments a user has posted in a paged vertical RecyclerView, loaded as an RxJava
 * Observable from SecondGradeModel. The page counter is shared by three entry points: the first
 * load in onViewCreated, the EmptyView reload (which resets it), and the adapter's load-more
 * callback. All three go through updateData, which raises the counter before the request and
 * lowers it again on error. A returned activity result can remove a single row from the adapter.
 */
package com.android.zhixing.fragments.fragment_user_collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.fragments.BaseFragment;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.UserCenterCommentAdapter;
import com.android.zhixing.model.bean.UserCenterCommentBean;
import com.android.zhixing.widget.EmptyView;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.PagerScrollUtils;
import com.socks.library.KLog;

import rx.Observer;

public class UserCommentedFragment extends BaseFragment implements IPagerScroll {
    private RecyclerView mListView;
    private UserCenterCommentAdapter userCenterCommentAdapter;
    private EmptyView ev_empty;
    /**
     * Holds the last page requested. It is 0 before any load, since updateData increments it
     * before fetching.
     */
    int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pavilion_collect, container, false);
        mListView = (RecyclerView) view.findViewById(R.id.gv_p_c);
        ev_empty = (EmptyView) view.findViewById(R.id.ev_empty);
        ev_empty.setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                // Set to 0 so that the increment in updateData asks for page 1.
                page = 0;
                updateData();
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        userCenterCommentAdapter = new UserCenterCommentAdapter(getActivity());
        // userId must be non-null here, since equals is called on it.
        userCenterCommentAdapter.setSelf(userId.equals(MyApplication.getUserId_2()));
        mListView.setAdapter(userCenterCommentAdapter);
        userCenterCommentAdapter.setOnLoadMoreListener(new BaseAutoLoadAdapter.LoadMore() {
            @Override
            public void doLoad() {
                // updateData advances to the next page
                updateData();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load, made once the view hierarchy exists.
        updateData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void updateData() {
        // Example: page 0 becomes 1 for the first request. A failure brings it back to 0, so the
        // next attempt asks for page 1 again; a success leaves it at 1, so load-more asks for page
        // 2.
        page++;
        // The loading state is shown only while the list is empty, so load-more requests do not
        // cover rows that are already shown.
        if (userCenterCommentAdapter.getItemCount() <= 0) {
            ev_empty.loadStart();
        }
        SecondGradeModel.fetchUserCommentList(getActivity(), page).subscribe(new Observer<UserCenterCommentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                page--;
                // The isLoading check means the EmptyView changes only if this load put it into
                // loading, which happens only when the list was empty.
                if (ev_empty.isLoading()) {
                    ev_empty.loadError();
                }
            }

            @Override
            public void onNext(UserCenterCommentBean userCenterCommentBean) {
                KLog.e(userCenterCommentBean.results.size());
                // An empty first page shows the error state. An empty later page falls through to
                // the else branch and is passed to setDataList like any other page.
                if (page == 1 && userCenterCommentBean.results.size() == 0) {
                    if (ev_empty.isLoading()) {
                        ev_empty.loadError();
                    }

                } else {
                    if (ev_empty.isLoading()) {
                        ev_empty.loadFinished();
                    }

                    userCenterCommentAdapter.setDataList(userCenterCommentBean.results);

                    // Each comment's content is only logged here.
                    for (int i = 0; i < userCenterCommentBean.results.size(); i++) {
                        UserCenterCommentBean.ResultsBean resultsBean = userCenterCommentBean.results.get(i);
                        KLog.e(resultsBean.content);

                    }

                }

            }
        });
    }

    @Override
    public boolean isFirstChildOnTop() {
        return userCenterCommentAdapter.getItemCount() == 0 ? PagerScrollUtils.isFirstChildOnTop(mListView) :
                PagerScrollUtils.isFirstChildOnTop(mListView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK removes the row at the returned "position" extra, which
        // defaults to 0. Nothing is removed when the list is empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (userCenterCommentAdapter.getItemCount() > 0) {
                userCenterCommentAdapter.removePosition(data.getIntExtra("position", 0));

            }
        }
    }

}
