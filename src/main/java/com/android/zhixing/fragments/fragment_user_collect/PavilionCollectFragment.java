/*
 * Shows the pavilions a user has collected in a two-column RecyclerView grid, with an EmptyView
 * for the loading and error states. onCreateView only wires up the views and the adapter; the
 * first request is sent from onActivityCreated through getData, which picks the own-user or
 * other-user request from the inherited isSelf flag. Each request creates a new
 * UserPavilionCollectParser and passes it with the handler to MLHttpConnect. On message 202 the
 * handler calls initPavilionCollectData, which reads that parser's results into the adapter, so
 * the parser field is shared between the request and the callback.
 */
package com.android.zhixing.fragments.fragment_user_collect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.PavilionCollectAdapter;
import com.android.zhixing.fragments.BaseFragment;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.UserPavilionCollectParser;
import com.android.zhixing.widget.EmptyView;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.PagerScrollUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PavilionCollectFragment extends BaseFragment implements IPagerScroll {
    private View view;
    private RecyclerView mListView;
    private EmptyView ev_empty;

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
     * after the fragment is gone does nothing.
     */
    public static class UserCentreHandler extends Handler {
        WeakReference<PavilionCollectFragment> mPavilionCollectFragmentWeakReference;

        public UserCentreHandler(PavilionCollectFragment pCollectFragment) {
            this.mPavilionCollectFragmentWeakReference = new WeakReference<>(pCollectFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PavilionCollectFragment iPavilionCollectFragment =
                    mPavilionCollectFragmentWeakReference.get();

            if (iPavilionCollectFragment != null) {
                // Only what == 202 is acted on.
                switch (msg.what) {
                    case 202:
                        iPavilionCollectFragment.initPavilionCollectData();
                        break;
                }
            }
        }
    }

    private UserPavilionCollectParser parser;
    private PavilionCollectAdapter iPavilionCollectAdapter; //展馆收藏adapter

    HashMap<String, Integer> hashMap = new HashMap<>();

    UserCentreHandler mHandler = new UserCentreHandler(this);

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        view = pInflater.inflate(R.layout.fragment_pavilion_collect, pContainer, false);
        mListView = (RecyclerView) view.findViewById(R.id.gv_p_c);
        ev_empty = (EmptyView) view.findViewById(R.id.ev_empty);
        // Reload goes through getData, so it repeats the same isSelf choice as the first load.
        ev_empty.setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                getData();
            }
        });
        hashMap.put("type", 1);
        iPavilionCollectAdapter = new PavilionCollectAdapter(getActivity());
        // The grid has two columns per row.
        RecyclerView.LayoutManager iLayoutManager = new GridLayoutManager(getActivity(), 2);
        mListView.setLayoutManager(iLayoutManager);
        mListView.setAdapter(iPavilionCollectAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading here rather than in onCreateView means the views and the adapter already exist
        // when the response is handled.
        getData();
    }

    private void getData() {
        if (isSelf) {//获取本身的数据
            getSelfPavilionData();
        } else {//获取其他用户的数据
            getPavilionData();
        }
    }

    @Override
    public boolean isFirstChildOnTop() {
        // When the adapter is empty, the root view is tested, since the grid has no child to
        // check.
        return iPavilionCollectAdapter.getItemCount() == 0 ? PagerScrollUtils.isFirstChildOnTop(view) :
                PagerScrollUtils.isFirstChildOnTop(mListView);
    }

    /**
     * For the viewer's own collection only the session token is sent: no user id is added, unlike
     * getPavilionData, and a different MLHttpConnect method is called.
     */
    public void getSelfPavilionData() {
        ev_empty.loadStart();
        parser = new UserPavilionCollectParser();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        MLHttpConnect.getSelfUserPavilionCollectUrl(getActivity(), params, parser, mHandler);
    }

    public void getPavilionData() {
        ev_empty.loadStart();
        parser = new UserPavilionCollectParser();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }

        // The user id is added only when it is non-empty.
        if (!TextUtils.isEmpty(userId)) {
            params.put(":user_id", userId);
        }
        MLHttpConnect.getUserPavilionCollectUrl(getActivity(), params, parser, mHandler);
    }

    public void initPavilionCollectData() {
        // Zero results switch the empty view to its error state, which is also how an empty
        // collection appears.
        if (parser.entity.results.size() == 0) {
            ev_empty.loadError();
        } else {
            ev_empty.loadFinished();
        }
        // The results are passed to the adapter's addAll; this method does not clear the adapter
        // first.
        iPavilionCollectAdapter.addAll(parser.entity.results);
    }
}
