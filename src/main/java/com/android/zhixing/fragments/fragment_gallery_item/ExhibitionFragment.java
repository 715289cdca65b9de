/*
 * Shows a paged exhibition list whose first page is fetched when lazyLoad runs, not when the view
 * is created. onViewCreated only hooks pull-to-refresh, load-more and the empty view's reload to
 * the child presenter. Refresh resets the base page counter to 1 and load-more raises it by one;
 * both re-enable loading before sending the request.
 */
package com.android.zhixing.fragments.fragment_gallery_item;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.zhixing.presenter.fragment_presenter.ExhibitionFragmentPresenter;
import com.android.zhixing.widget.AutoListView;
import com.android.zhixing.widget.EmptyView;

public class ExhibitionFragment extends GalleryItemsBaseFragment<ExhibitionFragmentPresenter> implements SwipeRefreshLayout.OnRefreshListener, AutoListView.OnLoadListener {

    @Override
    public Class<ExhibitionFragmentPresenter> getChildPresenterClass() {
        return ExhibitionFragmentPresenter.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRefreshLayout().setOnRefreshListener(this);
        getListView().setOnLoadListener(this);
        getEmpty().setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload always asks for page 1 and leaves the stored page number as it was.
                getChildPresenter().getExhibitionData(1);
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // This is the only place the initial page is requested for this tab.
        getChildPresenter().getExhibitionData(1);
    }

    @Override
    public void onRefresh() {
        getListView().setLoadEnable(true);
        setPageNumber(1);
        getChildPresenter().getExhibitionData(getPageNumber());
    }

    @Override
    public void onLoad() {
        // Loading is switched back on before each next page, for example when going from page 2 to
        // page 3.
        getListView().setLoadEnable(true);
        setPageNumber(getPageNumber() + 1);
        getChildPresenter().getExhibitionData(getPageNumber());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (hasInit) {
            getRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    getRefreshLayout().setRefreshing(true);
                }
            });
            onRefresh();
        }
    }
}
