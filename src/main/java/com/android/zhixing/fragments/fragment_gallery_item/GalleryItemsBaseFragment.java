/*
 * Base for the paged list tabs: it holds the list, refresh layout, empty view, page counter and a
 * progress dialog field, and pairs the shared base presenter with a per-subclass child presenter
 * of type T. The child presenter is created by reflection in onMvpFragmentCreate, then receives
 * onCreate, and from initWidget receives the root view. initWidget sets hasInit, which the refresh
 * methods and subclasses check before touching the views. Subclasses drive paging through the page
 * getters and setters and pass their adapter to setAdapter.
 */
package com.android.zhixing.fragments.fragment_gallery_item;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;

import com.android.zhixing.R;
import com.android.zhixing.presenter.fragment_presenter.GalleryItemsBaseFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;
import com.android.zhixing.widget.AutoListView;
import com.android.zhixing.widget.EmptyView;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

public abstract class GalleryItemsBaseFragment<T extends GalleryItemsBaseFragmentPresenter> extends MVPBaseFragment<GalleryItemsBaseFragmentPresenter> {
    private AutoListView mListView;
    private int pageNumber = 1;
    private SwipeRefreshLayout refreshLayout;
    private EmptyView empty;
    public ProgressDialog progressDialog;
    /**
     * Set only in initWidget; until then the view fields are null.
     */
    boolean hasInit = false;
    /**
     * Child presenter, created from getChildPresenterClass.
     */
    T t;

    public EmptyView getEmpty() {
        return empty;
    }

    @Override
    public void onMvpFragmentCreate(Bundle savedInstanceState) {
        super.onMvpFragmentCreate(savedInstanceState);
        try {
            // newInstance needs an accessible no-argument constructor; if it throws, the exception
            // is only printed and t stays null.
            t = getChildPresenterClass().newInstance();
            // The base presenter receives this fragment, so it can reach the views and the child
            // presenter.
            getPresenter().onChildCreate(this, savedInstanceState);
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each subclass returns its concrete presenter class; a new instance is made on each fragment
     * creation.
     */
    public abstract Class<T> getChildPresenterClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on t having been set in onMvpFragmentCreate; if the reflection failed, t is null
        // here.
        t.onCreate(this, savedInstanceState);
    }

    @Override
    public Class<GalleryItemsBaseFragmentPresenter> getPresenterClass() {
        return GalleryItemsBaseFragmentPresenter.class;
    }

    public T getChildPresenter() {
        return t;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pPageNumber) {
        pageNumber = pPageNumber;
    }

    public AutoListView getListView() {
        return mListView;
    }

    public void setListView(AutoListView pListView) {
        mListView = pListView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(SwipeRefreshLayout pRefreshLayout) {
        refreshLayout = pRefreshLayout;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog pProgressDialog) {
        progressDialog = pProgressDialog;
    }

    @Override
    public void initWidget(View pView) {
        empty = (EmptyView) pView.findViewById(R.id.ev_empty);
        mListView = (AutoListView) pView.findViewById(R.id.feeds3);
        mListView.setDividerHeight(0);
        refreshLayout = (SwipeRefreshLayout) pView.findViewById(R.id.refresh_layout);
        // Spinner travels from offset 0 to 150 pixels down, without scaling.
        refreshLayout.setProgressViewOffset(false, 0, 150);
        // The child presenter receives the view after the base fields are set, so it can already
        // use the getters.
        t.onViewCreated(pView);
        hasInit = true;
    }

    public void setAdapter(BaseAdapter pAdapter) {
        // Wraps the adapter in a scale-in animation and binds the wrapper to the list before
        // installing it.
        ScaleInAnimationAdapter mAnimAdapter = new ScaleInAnimationAdapter(pAdapter);
        mAnimAdapter.setAbsListView(mListView);
        mListView.setAdapter(mAnimAdapter);
    }

    public void refreshData() {
        // The page is reset even before init; re-enabling load needs the list, so it waits for
        // hasInit.
        pageNumber = 1;
        if (hasInit) {
            mListView.setLoadEnable(true);
        }
    }


    /**
     * Same reset as refreshData; MainPageFragment calls this one for the fourth tab and
     * refreshData for the others.
     */
    public void refreshContentData() {
        pageNumber = 1;
        if (hasInit) {
            mListView.setLoadEnable(true);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
