/*
 * Shows the exhibitions a user has collected in a ListView with a scale-in animation, and tells
 * the enclosing pager whether its first child is at the top. onCreateView builds the list and the
 * empty view, then sends a request through MLHttpConnect with a new
 * GalleryAllCollectedExhibitionParser and the fragment's handler. When the handler receives
 * message 201 it calls InitDataList, which reads that parser's results, sets the empty view to
 * finished or error, and refills the list. The exhibitionParser field is shared between the
 * request and that callback, so each new request replaces the parser the next callback reads.
 */
package com.android.zhixing.fragments.fragment_user_collect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.GalleryAdapter;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.fragments.BaseFragment;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.GalleryAllCollectedExhibitionParser;
import com.android.zhixing.widget.EmptyView;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.PagerScrollUtils;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionCollectFragment extends BaseFragment implements IPagerScroll {

    private View view;
    private ListView mListView;
    private EmptyView ev_empty;

    /**
     * Static nested Handler that holds the fragment only through a WeakReference, so a queued
     * message does not keep the fragment reachable; if the fragment is gone, the message is
     * dropped.
     */
    static class UserCentreHandler extends Handler {
        WeakReference<ExhibitionCollectFragment> mFragmentWeakReference;

        public UserCentreHandler(ExhibitionCollectFragment pExhibitionCollectFragment) {
            this.mFragmentWeakReference = new WeakReference<>(pExhibitionCollectFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExhibitionCollectFragment iExhibitionCollectFragment = mFragmentWeakReference.get();
            if (iExhibitionCollectFragment != null) {
                // Only what == 201 is acted on; every other message is ignored.
                switch (msg.what) {
                    case 201:
                        iExhibitionCollectFragment.InitDataList();
                        break;
                }
            }
        }

    }

    private GalleryAllCollectedExhibitionParser exhibitionParser; //收藏的展讯
    private List<GalleryAllExhibitionEntity.ResultsEntity> galleryResults; //收藏的展讯列表

    GalleryAdapter mGalleryAdapter;
    HashMap<String, Integer> hashMap = new HashMap<>();

    UserCentreHandler mHandler = new UserCentreHandler(this);

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle
            pSavedInstanceState) {
        view = pInflater.inflate(R.layout.fragment_my, pContainer, false);
        mListView = (ListView) view.findViewById(R.id.listView);
        ev_empty = (EmptyView) view.findViewById(R.id.ev_empty);
        ev_empty.setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                getExhibitionData();
            }
        });
        // The null check keeps the existing list object if onCreateView runs again on the same
        // instance, instead of creating a new one for the new adapter.
        if (galleryResults == null) {
            galleryResults = new ArrayList<>();
        }
        hashMap.put("type", 2);
        mGalleryAdapter = new GalleryAdapter(getActivity(), galleryResults);
        // The GalleryAdapter is wrapped for the scale-in animation, and the wrapper is given the
        // ListView through setAbsListView before it becomes the list's adapter.
        ScaleInAnimationAdapter mAnimAdapter = new ScaleInAnimationAdapter(mGalleryAdapter);
        mAnimAdapter.setAbsListView(mListView);
        mListView.setAdapter(mAnimAdapter);
        // isSelf and userId are inherited. Both branches send the same parameters to the same
        // MLHttpConnect call, and the reload listener above always uses getExhibitionData.
        if (isSelf) {
            getSelfExhibitionData();
        } else {
            getExhibitionData();
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public boolean isFirstChildOnTop() {
        // With no rows, the empty view fills the page, so the root view is tested instead of the
        // list.
        return mGalleryAdapter.getCount() == 0 ? PagerScrollUtils.isFirstChildOnTop(view) : PagerScrollUtils.isFirstChildOnTop(mListView);
    }

    /**
     * An empty result switches the empty view to its error state, which is also how an empty
     * collection appears. galleryResults is cleared before the new results are added, so it never
     * holds rows from an earlier response.
     */
    private void InitDataList() {
        if (exhibitionParser.entity.results.size() == 0) {
            ev_empty.loadError();
        } else {
            ev_empty.loadFinished();
        }
        galleryResults.clear();
        galleryResults.addAll(exhibitionParser.entity.results);
        mGalleryAdapter.notifyDataSetChanged();
    }

    /**
     * 自己的用户数据
     */
    private void getSelfExhibitionData() {
        // loadStart runs before the request so the empty view shows loading until InitDataList
        // changes it.
        ev_empty.loadStart();
        // A new parser is made for each request, and InitDataList reads whichever parser was
        // assigned last.
        exhibitionParser = new GalleryAllCollectedExhibitionParser();
        Map<String, String> params = new HashMap<>();
        // The session token and the user id are each added only when non-empty, so the request may
        // carry neither.
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put(":user_id", userId);
        }
        MLHttpConnect.getUserExhibitionCollectUrl(getActivity(), params, exhibitionParser, mHandler);
    }

    /**
     * 其他用户的数据
     */
    private void getExhibitionData() {
        ev_empty.loadStart();
        exhibitionParser = new GalleryAllCollectedExhibitionParser();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put(":user_id", userId);
        }
        MLHttpConnect.getUserExhibitionCollectUrl(getActivity(), params, exhibitionParser, mHandler);
    }
}
