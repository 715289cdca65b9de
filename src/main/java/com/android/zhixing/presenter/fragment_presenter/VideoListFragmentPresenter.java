/*
 * Drives the main video list. init attaches a HorizonAdapter to the fragment's RecyclerView,
 * routes both its load-more callback and the swipe-to-refresh gesture to updateData, and fetches
 * the first page at once. One page counter is shared by both paths: refresh resets it to 0, so the
 * next fetch is page 1 and its results replace the list, while later pages go through setDataList.
 * The fragment's type field picks the filter flag sent with every request.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.zhixing.R;
import com.android.zhixing.adapter.HorizonAdapter;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.fragments.fragment_main.horizon.VideoListFragment;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.HorizonBean;
import com.android.zhixing.presenter.BaseFragmentPresenter;

import rx.Observer;

public class VideoListFragmentPresenter extends BaseFragmentPresenter<VideoListFragment> {

    private HorizonAdapter horizonAdapter;
    /**
     * Page last requested; 0 means nothing has been fetched yet, or a refresh has just started
     * over.
     */
    private int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    public void init() {
        horizonAdapter = new HorizonAdapter(getContext());
        getFragment().getRecyclerView().setAdapter(horizonAdapter);
        horizonAdapter.setOnLoadMoreListener(new BaseAutoLoadAdapter.LoadMore() {
            @Override
            public void doLoad() {
                updateData();
            }
        });

        // First load: page goes from 0 to 1, so onNext replaces the rows.
        updateData();

        getFragment().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed as soon as the gesture fires, not when data arrives;
                // onCompleted and onError also clear it if it is still showing.
                if (getFragment().getRefreshLayout().isRefreshing()) {
                    getFragment().getRefreshLayout().setRefreshing(false);
                }
                // Reset so the increment in updateData makes the request page 1, which switches
                // onNext to setCleanDataList.
                page = 0;
                updateData();
            }
        });
    }

    private void updateData() {
        page++;
        // Snapshot of the page this request is for, because a refresh or another load-more can
        // move page before this request's callbacks run.
        final int requestedPage = page;
        // Filter flag is 1 only when type is exactly "ALL" and 0 otherwise; calling equals on the
        // literal also gives 0 for a null type instead of throwing.
        int choosenNum = 0;
        if ("ALL".equals(getFragment().type)) {
            choosenNum = 1;
        }
        SecondGradeModel.fetchVideoList(getContext(), page, choosenNum).subscribe(new Observer<HorizonBean>() {
            @Override
            public void onCompleted() {
                if (getFragment().getRefreshLayout().isRefreshing()) {
                    getFragment().getRefreshLayout().setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Roll back only if no later request has moved the counter. Example: page 3 fails
                // after a refresh has already reset page to 1, so page stays 1.
                if (page == requestedPage) {
                    page--;
                }
                if (getFragment().getRefreshLayout().isRefreshing()) {
                    getFragment().getRefreshLayout().setRefreshing(false);
                }
            }

            @Override
            public void onNext(HorizonBean horizonBean) {
                // Page 1, from a fresh load or a refresh, replaces the rows; any later page goes
                // through setDataList.
                if (page == 1) {
                    horizonAdapter.setCleanDataList(horizonBean.results);
                } else {
                    horizonAdapter.setDataList(horizonBean.results);
                }
            }
        });
    }
}
