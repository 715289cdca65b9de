/*
 * Backs the favoured-video list screen. init builds a HorizonAdapter, points its load-more
 * callback at initFavor and attaches it to the fragment's RecyclerView, so init must run before
 * either fetch method. initFavor pages through the favoured list one page per call. initShared
 * fills the same adapter with the user's shared videos in one response and turns paging off. Both
 * fetch methods subscribe to SecondGradeModel observables and write only into that one adapter.
 */
package com.android.zhixing.presenter.fragment_presenter;

import com.android.zhixing.R;
import com.android.zhixing.adapter.HorizonAdapter;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.fragments.user_horizon.VideoFavoredListFragment;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.HorizonBean;
import com.android.zhixing.presenter.BaseFragmentPresenter;

import rx.Observer;

public class VideoFavoredListFragmentPresenter extends BaseFragmentPresenter<VideoFavoredListFragment> {

    /**
     * Last page requested. It starts at 0, so the first initFavor asks for page 1.
     */
    int page = 0;
    private HorizonAdapter horizonAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_favored;
    }

    public void init() {
        horizonAdapter = new HorizonAdapter(getContext());
        horizonAdapter.setOnLoadMoreListener(new BaseAutoLoadAdapter.LoadMore() {
            @Override
            public void doLoad() {
                // Each time the adapter asks for more rows, the next favoured page is fetched.
                initFavor();
            }
        });
        getFragment().getRecyclerView().setAdapter(horizonAdapter);
    }

    public void initFavor() {
        // Incremented before the request so consecutive calls ask for pages 1, 2, 3 and so on. If
        // the fetch of page 3 fails, onError drops the counter back to 2, so the next load-more
        // retries page 3.
        page++;
        SecondGradeModel.fetchVideoFavoredList(getContext(), page).subscribe(new Observer<HorizonBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                page--;
                e.printStackTrace();
            }

            @Override
            public void onNext(HorizonBean horizonBean) {
                // Pages go through setDataList, not setCleanDataList, which initShared uses to
                // replace the rows.
                horizonAdapter.setDataList(horizonBean.results);
            }
        });
    }

    public void initShared() {
        SecondGradeModel.fetchUserSharedVideoList(getContext()).subscribe(new Observer<HorizonBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(HorizonBean horizonBean) {
                // The shared list comes whole: no footer, whose load-more would append favoured videos.
                horizonAdapter.setLoadMoreEnable(false);
                horizonAdapter.setCleanDataList(horizonBean.results);
            }
        });
    }
}
