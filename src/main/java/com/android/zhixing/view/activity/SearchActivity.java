/*
 * Sets up a search screen with a search field, a history list and a result list, then leaves data
 * and listeners to the presenter. onCreate binds the views, gives the result list a linear layout
 * manager and expands the search field. It hides the underline of the search plate by reflection,
 * then calls the presenter's setData and setListeners in that order. Finally it removes the focus
 * from the search field. The getters expose the bound views to the presenter.
 */
package com.android.zhixing.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.SearchActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;

import java.lang.reflect.Field;

public class SearchActivity extends MVPBaseActivity<SearchActivityPresenter> {
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.search_view)
    SearchView mSearchView;
    @Bind(R.id.lv_history)
    RecyclerView mLvHistory;
    @Bind(R.id.iv_search)
    TextView mIvSearch;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.recycler_search)
    RecyclerView mRecyclerView;

    public RecyclerView getLvHistory() {
        return mLvHistory;
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public ImageView getBtnBack() {
        return mBtnBack;
    }

    public TextView getIvSearch() {
        return mIvSearch;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(this);
        // A RecyclerView lays out no items without a layout manager; here only the result list
        // gets one, not the history list.
        mRecyclerView.setLayoutManager(iLayoutManager);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setSubmitButtonEnabled(false);
        // Expands the field at once, so the query box shows without tapping the icon.
        mSearchView.onActionViewExpanded();
        if (mSearchView != null) {
            try {
                // remove the underline background of the search plate
                Field ownField = mSearchView.getClass().getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View v = (View) ownField.get(mSearchView);
                v.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                // If the private field is not found, the exception is printed and setup goes on
                // with the default underline.
                e.printStackTrace();
            }
        }
        getPresenter().setData();
        getPresenter().setListeners();
        // Runs after the presenter setup, to drop the focus that expanding gave the query field
        // and to keep the search view from taking focus.
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public Class<SearchActivityPresenter> getPresenterClass() {
        return SearchActivityPresenter.class;
    }
}
