/*
 * Shows a paged list whose contents depend on a type string from the fragment arguments, and
 * fetches one page of that type at a time through the child presenter. JustDoIt reads the type,
 * requests page 1 and wires pull-to-refresh, scroll-to-end loading and the empty view's reload to
 * that same request. The page counter lives in the base class: refresh resets it to 1 and
 * re-enables loading, and each load raises it by one before requesting.
 */
package com.android.zhixing.fragments.fragment_gallery_item;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.zhixing.presenter.fragment_presenter.BookContentFragmentPresenter;
import com.android.zhixing.presenter.fragment_presenter.GalleryItemsBaseFragmentPresenter;
import com.android.zhixing.widget.AutoListView;
import com.android.zhixing.widget.EmptyView;

public class BookContentFragment extends GalleryItemsBaseFragment<BookContentFragmentPresenter> implements SwipeRefreshLayout.OnRefreshListener, AutoListView.OnLoadListener {

    private String iType;

    /**
     * The tag is stored under the "type" key, which JustDoIt reads back; a fragment built without
     * this factory has no arguments, so getArguments() returns null there.
     */
    public static BookContentFragment getInstance(String tag) {
        Bundle iBundle = new Bundle();
        iBundle.putString("type", tag);
        BookContentFragment iBookContentFragment = new BookContentFragment();
        iBookContentFragment.setArguments(iBundle);
        return iBookContentFragment;
    }

    @Override
    public void JustDoIt() {
        super.JustDoIt();
        // iType must be set before any listener fires, because refresh, load and reload all pass
        // it to the presenter.
        iType = getArguments().getString("type");
        getChildPresenter().getBookContentData(1, iType);
        getRefreshLayout().setOnRefreshListener(this);
        getListView().setOnLoadListener(this);
        getEmpty().setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload asks for page 1 but leaves the stored page number unchanged.
                getChildPresenter().getBookContentData(1, iType);
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onRefresh() {
        getListView().setLoadEnable(true);
        setPageNumber(1);
        getChildPresenter().getBookContentData(getPageNumber(), iType);
    }

    @Override
    public void onLoad() {
        // The counter is raised before the request, so after page 1 the first load asks for page
        // 2, the next for page 3.
        setPageNumber(getPageNumber() + 1);
        getChildPresenter().getBookContentData(getPageNumber(), iType);
    }

    @Override
    public Class<GalleryItemsBaseFragmentPresenter> getPresenterClass() {
        return GalleryItemsBaseFragmentPresenter.class;
    }

    @Override
    public Class<BookContentFragmentPresenter> getChildPresenterClass() {
        return BookContentFragmentPresenter.class;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // hasInit turns true only in initWidget, so before that only the base page reset takes
        // effect.
        if (hasInit) {
            // The spinner is posted to the layout's message queue, while onRefresh below starts
            // the request at once.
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
    public void refreshContentData() {
        super.refreshContentData();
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
