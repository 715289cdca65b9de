/*
 * Shows videos in a three-column grid through a VideoListAdapter that this fragment creates with
 * load-more turned off, while the presenter supplies the data. initWidget builds the adapter and
 * list once. Each onResume asks the presenter to load data again. getVideoListAdapter gives
 * callers the adapter.
 */
package com.android.zhixing.fragments.user_horizon;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zhixing.R;
import com.android.zhixing.adapter.VideoListAdapter;
import com.android.zhixing.presenter.fragment_presenter.LocalStoredVideoFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;

public class LocalStoredVideoFragment extends MVPBaseFragment<LocalStoredVideoFragmentPresenter> {


    RecyclerView recycler_list;
    VideoListAdapter videoListAdapter;

    /**
     * Returns null until initWidget has created the adapter.
     */
    public VideoListAdapter getVideoListAdapter() {
        return videoListAdapter;
    }

    @Override
    public void initWidget(View pView) {
        videoListAdapter = new VideoListAdapter(getActivity());
        videoListAdapter.setLoadMoreEnable(false);
        recycler_list = (RecyclerView) pView.findViewById(R.id.recycler_list);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recycler_list.setLayoutManager(layoutManager);
        recycler_list.setAdapter(videoListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back to this screen reloads the
        // list.
        getPresenter().initData();
    }

    @Override
    public Class<LocalStoredVideoFragmentPresenter> getPresenterClass() {
        return LocalStoredVideoFragmentPresenter.class;
    }
}
