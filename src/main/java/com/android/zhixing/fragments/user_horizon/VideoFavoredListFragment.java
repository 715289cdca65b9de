/*
 * Shows a two-column grid of videos that are either favoured or shared, chosen by a "type"
 * argument that getInstance stores in the fragment's Bundle. initWidget sets up the grid and
 * always calls the presenter's init. It then calls initFavor when the type is "favor", or
 * initShared for any other type string. If there is no type argument, neither is called. The
 * RecyclerView is public and has a getter, so other code can set its adapter.
 */
package com.android.zhixing.fragments.user_horizon;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zhixing.R;
import com.android.zhixing.presenter.fragment_presenter.VideoFavoredListFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;

public class VideoFavoredListFragment extends MVPBaseFragment<VideoFavoredListFragmentPresenter> {
    public static final String TYPE_SHARE = "share";
    public static final String TYPE_FAVOR = "favor";
    public RecyclerView recyclerView;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Use this factory instead of the constructor, because arguments set with setArguments are
     * kept when Android recreates the fragment.
     */
    public static VideoFavoredListFragment getInstance(String type) {
        VideoFavoredListFragment videoFavoredListFragment = new VideoFavoredListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        videoFavoredListFragment.setArguments(bundle);
        return videoFavoredListFragment;
    }


    @Override
    public void initWidget(View pView) {
        Bundle arguments = getArguments();
        recyclerView = (RecyclerView) pView.findViewById(R.id.recycler_list);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read during layout, so one must be set before the grid lays out.
                // childCount is the item count minus one, so only the last position divides to 1
                // and spans both columns. For example, with 7 items childCount is 6: position 6
                // gives 6/6 = 1 and takes 2 spans, while positions 0 to 5 give 0 and take one.
                // With one item or none, childCount is 0 or less and every item takes one span.
                int childCount = recyclerView.getAdapter().getItemCount() - 1;
                if (childCount > 0 && position / childCount == 1) {
                    return 2;
                }
                return 1;
            }
        });
        // init runs before the type check, so it runs even when no type argument was given.
        getPresenter().init();
        if (arguments.containsKey("type")) {
            String type = arguments.getString("type");
            if (TYPE_FAVOR.equals(type)) {
                getPresenter().initFavor();
            } else {
                getPresenter().initShared();
            }
        }
    }


    @Override
    public Class<VideoFavoredListFragmentPresenter> getPresenterClass() {
        return VideoFavoredListFragmentPresenter.class;
    }
}
