/*
 * A search result screen that reads a search type and key from its launch intent and passes them
 * to its presenter's getSearchGalleryData; the presenter reaches the views through the getters.
 * startSearchResultActivity is the entry point: it writes the type, key and tag flag both into the
 * intent and into the private preferences file named "city", and onDestroy wipes that file.
 * onCreate binds views before initData, setListeners and the search request run, and leaves the
 * search field open, unfocused and with a transparent plate. ChangeData lets a caller report a new
 * type, key and optional city.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.GallerySearchResultActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.EmptyView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.socks.library.KLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

/**
 * 类描述：搜索所有相关
 */
public class GallerySearchResultActivity extends MVPBaseActivity<GallerySearchResultActivityPresenter> {

    /**
     * STypeKey and STypeCity are the only values SType allows; "city" doubles as the preferences
     * file name, and isTag is the key of the boolean flag in both the intent and that file.
     */
    public static final String STypeKey = "key",
            STypeCity = "city", isTag = "isTag";


    /**
     * 通知点击后的数据更改
     */
    public interface ChangeData {
        /**
         * iSType must be one of the SType values, while iCity may be null.
         */
        void doChange(@NonNull @SType String iSType, String iKey, @Nullable String iCity);
    }

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.search_view)
    SearchView mSearchView;
    @Bind(R.id.iv_search)
    TextView mIvSearch;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lv_history)
    RecyclerView mLvHistory;
    @Bind(R.id.iv_bg)
    ImageView mIvBg;
    @Bind(R.id.iv_bg2)
    ImageView mIvBg2;
    @Bind(R.id.city_name)
    TextView mCityName;

    public RecyclerViewPager getList() {
        return list;
    }

    @Bind(R.id.list)
    RecyclerViewPager list;

    public EmptyView getEmpty() {
        return mEmpty;
    }

    @Bind(R.id.empty)
    EmptyView mEmpty;

    public ImageView getIvBg() {
        return mIvBg;
    }

    public ImageView getIvBg2() {
        return mIvBg2;
    }

    public TextView getCityName() {
        return mCityName;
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
        setContentView(R.layout.activity_gallery_search_result);
        ButterKnife.bind(this);

        mSearchView.setIconifiedByDefault(true);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.onActionViewExpanded();
        //隐藏SearchView自带背景
        if (mSearchView != null) {
            // The private mSearchPlate field is read by reflection; any failure, such as a field
            // that does not exist, is printed and the plate keeps its own background.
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
        getPresenter().initData();
        getPresenter().setListeners();
        // Type and key come from the extras set by startSearchResultActivity; if the screen is
        // started some other way, both may be null.
        getPresenter().getSearchGalleryData(getIntent().getStringExtra("type"), getIntent().getStringExtra("key"));
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);


    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public Class<GallerySearchResultActivityPresenter> getPresenterClass() {
        return GallerySearchResultActivityPresenter.class;
    }


    /**
     * 1,搜索 条件 2，搜索的城市
     */

    @Retention(RetentionPolicy.CLASS)
    @StringDef({STypeCity, STypeKey})
    public @interface SType {
    }


    public static void startSearchResultActivity(@NonNull @SType String type, @NonNull String key, Context pContext, boolean pIsTag) {
        // Example: type STypeKey with key "abc" and pIsTag false puts type="key", key="abc" and
        // isTag=false in the intent, and the same three entries in the "city" file.
        SharedPreferences.Editor edit = pContext.getApplicationContext().getSharedPreferences(STypeCity, Context.MODE_PRIVATE).edit();
        Intent iIntent = new Intent(pContext, GallerySearchResultActivity.class);
        KLog.e(type + "----" + key);
        edit.putString("type", type);
        edit.putString("key", key);
        iIntent.putExtra("type", type);
        iIntent.putExtra("key", key);
        iIntent.putExtra(isTag, pIsTag);
        // The single apply at the end commits all three puts together, writing to disk
        // asynchronously, before the activity is started.
        edit.putBoolean(isTag, pIsTag).apply();
        pContext.startActivity(iIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every entry of the "city" file, not just the three written at start, once this
        // screen is destroyed.
        getApplicationContext().getSharedPreferences(STypeCity, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
