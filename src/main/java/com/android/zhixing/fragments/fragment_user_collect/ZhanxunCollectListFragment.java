/*
 * Lists the exhibition news a user has collected in a ListView and opens GalleryDetailActivity
 * when a row is tapped. onActivityCreated and the EmptyView reload both call
 * getUserZhanxunCollecteListData, which creates a new DiscoverParser and passes it with the
 * handler to MLHttpConnect. On message 211 the handler calls InitDataList, which sets the
 * EmptyView state and hands the parser's results to the DiscoverAdapter. Taps are resolved against
 * the parser's results rather than the adapter, so the parser field ties together the request, the
 * callback and the click handler.
 */
package com.android.zhixing.fragments.fragment_user_collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.adapter.DiscoverAdapter;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.fragments.BaseFragment;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.DiscoverParser;
import com.android.zhixing.widget.EmptyView;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.PagerScrollUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhanxunCollectListFragment extends BaseFragment implements IPagerScroll {

    private View view;
    private ListView mListView;
    private EmptyView ev_empty;

    /**
     * Holds the fragment through a WeakReference so pending messages do not keep it alive; a
     * message for a fragment that is gone is ignored.
     */
    static class UserCentreHandler extends Handler {
        WeakReference<ZhanxunCollectListFragment> mFragmentWeakReference;

        public UserCentreHandler(ZhanxunCollectListFragment pCollectListFragment) {
            this.mFragmentWeakReference = new WeakReference<>(pCollectListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZhanxunCollectListFragment iZhanxunCollectListFragment = mFragmentWeakReference.get();
            if (iZhanxunCollectListFragment != null) {
                switch (msg.what) {
                    // Only what == 211 is acted on.
                    case 211:
                        iZhanxunCollectListFragment.InitDataList();
                        break;
                }
            }
        }

    }

    private DiscoverParser zhanxunColletListParser;

    List<DiscoverEntity.ResultsEntity> results;
    DiscoverAdapter mDiscoverAdapter;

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
                getUserZhanxunCollecteListData();
            }
        });
        if (results == null) {
            results = new ArrayList<>();
        }
        mDiscoverAdapter = new DiscoverAdapter(getActivity());
        mListView.setAdapter(mDiscoverAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoExhibitionDetail(position);
            }

            // Looks up the position in zhanxunColletListParser.entity.results, the most recent
            // response, and passes that item's objectId; the tapped position must index that list.
            private void gotoExhibitionDetail(int position1) {
                Intent intent = new Intent(getActivity(), GalleryDetailActivity.class);
                intent.putExtra("objectId", zhanxunColletListParser.entity.results.get(position1).objectId);
                startActivity(intent);
            }
        });
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading from onActivityCreated means the adapter and the handler are ready when the
        // response arrives.
        getUserZhanxunCollecteListData();

    }

    @Override
    public boolean isFirstChildOnTop() {
        // With an empty adapter, the root view, where the EmptyView is shown, is tested instead of
        // the list.
        return mDiscoverAdapter.getCount() == 0 ? PagerScrollUtils.isFirstChildOnTop(view) : PagerScrollUtils.isFirstChildOnTop(mListView);
    }

    private void InitDataList() {
        // An empty result shows the error state. In either case the results are then passed to
        // addData, and this method does not clear the adapter first.
        if (zhanxunColletListParser.entity.results.size() == 0) {
            ev_empty.loadError();
        }else {
            ev_empty.loadFinished();
        }
        mDiscoverAdapter.addData(zhanxunColletListParser.entity.results);
    }

    /**
     * 获取收藏的展讯列表
     */
    private void getUserZhanxunCollecteListData() {
        // The EmptyView stays in loading until InitDataList runs.
        ev_empty.loadStart();
        zhanxunColletListParser = new DiscoverParser();
        Map<String, String> params = new HashMap<>();
        // userId is put without an emptiness check, unlike the other collect fragments.
        params.put(":user_id", userId);
        MLHttpConnect.getZhanxunCollectList(getActivity(), params, zhanxunColletListParser, mHandler);
    }

}
