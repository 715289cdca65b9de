/*
 * A search screen: onCreate inflates the layout, binds the views, gives the result list a vertical
 * linear layout, opens the search field at once and makes its plate background transparent, then
 * hands the rest to the presenter. The presenter sets data before it wires listeners, and it
 * reaches the bound views through the getters. The search field ends up expanded but without
 * focus.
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
import com.android.zhixing.presenter.activity_presenter.GallerySearchActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;

import java.lang.reflect.Field;

/**
 * 类描述：搜索详情
 */
public class GallerySearchActivity extends MVPBaseActivity<GallerySearchActivityPresenter> {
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

        // Without a layout manager the RecyclerView lays out no items, so this is set before the
        // presenter can fill it.
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(iLayoutManager);

        mSearchView.setIconifiedByDefault(true);
        mSearchView.setSubmitButtonEnabled(false);
        // Iconified by default but expanded here straight away, so the field shows as open, with
        // no submit button.
        mSearchView.onActionViewExpanded();
        //隐藏SearchView自带背景
        if (mSearchView != null) {
            // Reflection reaches the SearchView's private search plate; if that field is not found
            // or is not a View, the exception is printed and the default background stays.
            try {      //--拿到字节码
                Class<?> argClass = mSearchView.getClass();
                //--指定某个私有属性
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--装载私有属性
                ownField.setAccessible(true);
                //--设置背景
                View mView = (View) ownField.get(mSearchView);
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getPresenter().setData();
        getPresenter().setListeners();
        // Runs last, after the presenter's setup, so the field is left without focus whatever that
        // setup did.
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public Class<GallerySearchActivityPresenter> getPresenterClass() {
        return GallerySearchActivityPresenter.class;
    }
}
