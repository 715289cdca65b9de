/*
 * Shows search results in a tabbed pager, for a search made either by keyword or by city.
 * startSearchResultActivity records the search type, the key and a tag flag both as intent extras
 * and in the "city" preferences file, then opens the screen. onCreate binds the views, sets up the
 * search field as SearchActivity does, runs the presenter's initData and setListeners, and starts
 * the location client. onDestroy closes location when a location permission is granted and clears
 * the "city" preferences file. ChangeData lets other code report a new search type and its values.
 */
package com.android.zhixing.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.SearchResultActivityPresenter;
import com.android.zhixing.utils.LocationUtils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.HorizontalViewPage;
import com.socks.library.KLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

public class SearchResultActivity extends MVPBaseActivity<SearchResultActivityPresenter> {

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.city_name)
    TextView mCityName;
    @Bind(R.id.search_view)
    SearchView mSearchView;
    @Bind(R.id.iv_search)
    TextView mIvSearch;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lv_history)
    RecyclerView mLvHistory;
    @Bind(R.id.vPager)
    HorizontalViewPage mVPager;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * Values allowed for the type argument; SType limits callers to these two strings.
     */
    public static final String STypeKey = "key";
    public static final String STypeCity = "city";
    /**
     * Name used both for the intent extra and for the stored boolean that flags a tag search.
     */
    public static final String isTag = "isTag";

    public TextView getCityName() {
        return mCityName;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public HorizontalViewPage getVPager() {
        return mVPager;
    }

    public ImageView getBtnBack() {
        return mBtnBack;
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public TextView getIvSearch() {
        return mIvSearch;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public RecyclerView getLvHistory() {
        return mLvHistory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.onActionViewExpanded();
        if (mSearchView != null) {
            try {
                // remove the underline background of the search plate
                Field ownField = mSearchView.getClass().getDeclaredField("mSearchPlate");
                // Reflective access to the private search-plate view; a missing field is printed
                // and otherwise ignored.
                ownField.setAccessible(true);
                View v = (View) ownField.get(mSearchView);
                v.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getPresenter().initData();
        // Listeners are set after initData, which comes first.
        getPresenter().setListeners();
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);
        // Started on each creation; onDestroy closes it.
        LocationUtils.getInstance().initLocationClient(SearchResultActivity.this);
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public Class<SearchResultActivityPresenter> getPresenterClass() {
        return SearchResultActivityPresenter.class;
    }

    /**
     * CLASS retention keeps the annotation out of the runtime; it only lets lint check the values
     * passed as type.
     */
    @Retention(RetentionPolicy.CLASS)
    @StringDef(value = {STypeKey, STypeCity})
    public @interface SType {

    }

    public static void startSearchResultActivity(@NonNull @SType String type, @NonNull String key, Context pContext, boolean pIsTag) {
        // The same three values go into the extras and into the "city" file, so either source can
        // supply them; the single apply at the end saves all three puts.
        SharedPreferences.Editor iEdit = pContext.getApplicationContext().getSharedPreferences("city", MODE_PRIVATE).edit();
        Intent iIntent = new Intent(pContext, SearchResultActivity.class);
        KLog.e(type + "----" + key);
        iEdit.putString("type", type);
        iEdit.putString("key", key);
        iIntent.putExtra("type", type);
        iIntent.putExtra("key", key);
        iIntent.putExtra(SearchResultActivity.isTag, pIsTag);
        iEdit.putBoolean(SearchResultActivity.isTag, pIsTag).apply();
        pContext.startActivity(iIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes location only when at least one of the two location permissions is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.getInstance().closeLocation();
        }
        // Clears every entry in the "city" file, so the stored search parameters do not outlive
        // this screen.
        getApplicationContext().getSharedPreferences("city", MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Callback for a changed search: type is key or city, with a main value and an optional second
     * one that may be null.
     */
    public interface ChangeData {
        void doChange(@NonNull @SType String type, String iData, @Nullable String iData2);
    }
}
