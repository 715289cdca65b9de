/*
 * Shows a paged discover list, together with slider data, both requested through the child
 * presenter. JustDoIt requests the first page and hooks up refresh, load-more and the empty view's
 * reload. Refresh resets the base page counter to 1 and asks for both slider and list data, while
 * load-more raises the counter by one. lazyLoad is empty, so the first fetch comes from JustDoIt.
 */
package com.android.zhixing.fragments.fragment_gallery_item;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.zhixing.presenter.fragment_presenter.DiscoverFragmentPresenter;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.android.zhixing.widget.AutoListView;
import com.android.zhixing.widget.EmptyView;

public class DiscoverFragment extends GalleryItemsBaseFragment<DiscoverFragmentPresenter> implements SwipeRefreshLayout.OnRefreshListener, AutoListView.OnLoadListener {
    @Override
    public Class<DiscoverFragmentPresenter> getChildPresenterClass() {
        return DiscoverFragmentPresenter.class;
    }

    @Override
    public void JustDoIt() {
        super.JustDoIt();
        getChildPresenter().getDiscoverData(1);
        getRefreshLayout().setOnRefreshListener(this);
        getListView().setOnLoadListener(this);
        getEmpty().setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                getChildPresenter().getDiscoverData(1);
                // Reload fetches the slider only when the host activity is not
                // SearchResultActivity; the page-1 list request is sent either way.
                if (!(getActivity() instanceof SearchResultActivity)) {
                    getChildPresenter().getSliderData();
                }

            }
        });
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onRefresh() {
        getListView().setLoadEnable(true);
        setPageNumber(1);
        // Unlike reload, refresh fetches the slider regardless of the host activity.
        getChildPresenter().getSliderData();
        getChildPresenter().getDiscoverData(getPageNumber());
    }

    @Override
    public void onLoad() {
        setPageNumber(getPageNumber() + 1);
        getChildPresenter().getDiscoverData(getPageNumber());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (hasInit) {
            // onRefresh below sets page 1 again and repeats the list request, adding the slider
            // request.
            setPageNumber(1);
            getChildPresenter().getDiscoverData(getPageNumber());
            getRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    getRefreshLayout().setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded to the shared base presenter from getPresenter(), not to the child
        // presenter.
        getPresenter().onResume();

    }
}
