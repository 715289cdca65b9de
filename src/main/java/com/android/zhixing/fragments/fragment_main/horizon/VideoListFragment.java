/*
 * Shows a list of videos in a RecyclerView with pull-to-refresh, laid out as a grid whose shape
 * depends on the type string. getInstance stores the type in the arguments, and initWidget reads
 * it back to pick a layout before it hands control to the presenter. In the 3-column layout the
 * items repeat a seven-item row pattern, the 2-column layout is uniform, and in both the last item
 * spans the full width.
 */
package com.android.zhixing.fragments.fragment_main.horizon;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zhixing.R;
import com.android.zhixing.presenter.fragment_presenter.VideoListFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;

public class VideoListFragment extends MVPBaseFragment<VideoListFragmentPresenter> {
    /**
     * Types accepted by getInstance; only TYPE_RECOMMEND gets the patterned 3-column grid, and
     * every other value gets the 2-column grid.
     */
    public static final String TYPE_RECOMMEND = "rec";
    public static final String TYPE_ALL = "ALL";
    RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Set from the "type" argument in initWidget; it stays null if that argument is absent.
     */
    public String type;

    /**
     * Build instances through this method, because initWidget does nothing unless the arguments
     * hold the "type" key it sets here.
     */
    public static VideoListFragment getInstance(String type) {
        VideoListFragment videoFavoredListFragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        videoFavoredListFragment.setArguments(bundle);
        return videoFavoredListFragment;
    }

    @Override
    public void initWidget(View pView) {
        Bundle arguments = getArguments();
        // Without a "type" key no views are looked up, no layout manager is set and
        // presenter.init() never runs.
        if (arguments.containsKey("type")) {
            type = arguments.getString("type");
            recyclerView = (RecyclerView) pView.findViewById(R.id.recycler_list);
            refreshLayout = (SwipeRefreshLayout) pView.findViewById(R.id.refresh_layout);
            if (TYPE_RECOMMEND.equals(type)) {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // count is the index of the last item. position / count equals 1 only for
                        // position count up to 2*count-1, and within the adapter's range that is
                        // only the last item. For example, with 10 items count is 9, so position 9
                        // gives 9/9 = 1 and spans all 3 columns. The count > 0 guard avoids
                        // dividing by zero when there is a single item.
                        int count = recyclerView.getAdapter().getItemCount() - 1;
                        if (count > 0 && position / count == 1)
                            return 3;
                        else
                            switch (position % 7) {
                                case 0:
                                    return 2;
                                case 1:
                                    return 1;
                                case 2:
                                    return 1;
                                case 3:
                                    return 2;
                                case 4:
                                    return 1;
                                case 5:
                                    return 1;
                                case 6:
                                    return 1;
                                default:
                                    return 3;
                            }
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
            } else {
                // The variable is typed as LinearLayoutManager but holds a 2-column
                // GridLayoutManager, and the cast below depends on that.
                LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(layoutManager);
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        final int count = recyclerView.getAdapter().getItemCount() - 1;
                        // Same last-item rule as the 3-column grid: for example, with 6 items
                        // position 5 gives 5/5 = 1 and spans both columns, while every other item
                        // takes one column.
                        return count > 0 && position / count == 1 ? 2 : 1;
                    }
                });
            }
            // Runs only after the layout manager and span lookup are in place, so any adapter the
            // presenter sets is laid out with them.
            getPresenter().init();
        }
    }

    @Override
    public Class<VideoListFragmentPresenter> getPresenterClass() {
        return VideoListFragmentPresenter.class;
    }

}
