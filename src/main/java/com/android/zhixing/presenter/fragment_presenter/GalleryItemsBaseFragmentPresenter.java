/*
 * Base presenter for gallery list fragments: keeps the fragment as its subclass type, opens the
 * "city" preferences, forwards creation and view creation to hooks that subclasses override, wraps
 * list adapters with a scale-in animation, and builds the paged request parameters subclasses
 * send. onCreate must run first, because fragment and cityPreference are read by the other
 * methods.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.zhixing.R;
import com.android.zhixing.fragments.fragment_gallery_item.GalleryItemsBaseFragment;
import com.android.zhixing.presenter.BaseFragmentPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

public class GalleryItemsBaseFragmentPresenter<T extends  GalleryItemsBaseFragment> extends BaseFragmentPresenter<GalleryItemsBaseFragment> {
    public SharedPreferences cityPreference;
    T fragment;
    @Override
    public void onCreate(GalleryItemsBaseFragment pGalleryItemsBaseFragment, Bundle savedInstanceState) {
        // Unchecked cast to the subclass's fragment type; it must come before the preferences
        // line, because getChildContext reads the fragment.
        fragment = (T) pGalleryItemsBaseFragment;
        cityPreference = getChildContext().getSharedPreferences("city", Context.MODE_PRIVATE);
        onChildCreate(pGalleryItemsBaseFragment, savedInstanceState);
    }
    public void onChildCreate(GalleryItemsBaseFragment pGalleryItemsBaseFragment, Bundle savedInstanceState){
    }
    public void onChildViewCreated(View pView){
    }
    /**
     * The animation wrapper is given the list view before it is attached as the list's adapter.
     */
    public   void setAdapter(BaseAdapter pAdapter, ListView pListView) {
        ScaleInAnimationAdapter mAnimAdapter = new ScaleInAnimationAdapter(pAdapter);
        mAnimAdapter.setAbsListView(pListView);
        pListView.setAdapter(mAnimAdapter);
    }

    @Override
    public void onViewCreated(View pView) {
        super.onViewCreated(pView);
        onChildViewCreated(pView);
    }

    @Override
    public T getFragment() {
        return fragment;
    }
    public Activity getChildContext() {
        return  fragment.getActivity();
    }

    @Override
    public Activity getContext() {
        return fragment.getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gallery_listview;
    }


    /**
     * Also resets the empty view to its loading state for this page. Parameters are limit 5, the
     * page, the city unless it equals the default "精选" (also used when none is stored), and a
     * session token; page 2 with city X stored gives limit=5, page=2, city=X plus the token.
     */
    public Map<String, String> getCommonMap(int page) {
        KLog.e(getFragment()==null);
        getFragment().getEmpty().loadDefault(page);
        Map<String,String> params = new HashMap<>();
        params.put("limit","5");
        params.put("page",page+"");
        String iCity = cityPreference.getString("city","精选");
        if(!iCity.equals("精选")){
            params.put("city",iCity);
        }
        Utils.addSessionToken(params, getContext());
        return params;
    }

    public String  getSearchKey(){
        // The fallback is empty, so a caller testing for an empty key can tell when none was
        // stored.
        String iKey = cityPreference.getString("key","");
        KLog.e(iKey);
        return iKey;
    }
    /**
     * Maps the stored type to "city" or "key": a missing type gives "key", and any other stored
     * value falls back to "city".
     */
    public @SearchResultActivity.SType String getSearchType(){
        String type = cityPreference.getString("type","key");
        KLog.e(type);
        @SearchResultActivity.SType String s = "city";
        switch (type){
            case "city":
                s="city";
                break;
            case "key":
                s="key";
                break;
        }
        return s;
    }
    /**
     * Same parameters as getCommonMap, plus the given type.
     */
    protected Map<String, String> getTypedMap(int page, String type) {
        getFragment().getEmpty().loadDefault(page);
        Map<String,String> params = new HashMap<>();
        params.put("type",type);
        params.put("limit","5");
        params.put("page",page+"");
        String iCity = cityPreference.getString("city","精选");
        if(!iCity.equals("精选")){
            params.put("city",iCity);
        }
        Utils.addSessionToken(params, getContext());
        return params;
    }
    /**
     * Starts the animation only when the image's drawable is an AnimationDrawable; the view is
     * made visible either way.
     */
    protected void runAnimDrawable(ImageView pProgress_bar) {
        if(pProgress_bar.getDrawable() instanceof AnimationDrawable){
            ((AnimationDrawable)pProgress_bar.getDrawable()).start();
        }
        pProgress_bar.setVisibility(View.VISIBLE);
    }
}
