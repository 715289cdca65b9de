/*
 * Lists the user's collected content items and opens one in BookContentActivity when it is tapped.
 * getBookData sends a "content" request with a fresh parser and this fragment's handler. When the
 * handler receives message 212 it calls InitDataList, which replaces the adapter's items with the
 * parser's results. Reload from the empty view repeats the request. Unlike the book list, this
 * fragment never changes the empty view's state and passes no cover URL when opening an item.
 */
package com.android.zhixing.fragments.fragment_user_collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.BookContentAdapter;
import com.android.zhixing.entity.BookContentEntity;
import com.android.zhixing.fragments.BaseFragment;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.BookContentParser;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.widget.EmptyView;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.PagerScrollUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentCollectListFragment extends BaseFragment implements IPagerScroll {
    private EmptyView ev_empty;
    private ListView mListView;
    private BookContentAdapter bookAdapter;
    private BookContentParser bookParser;
    /**
     * The same list backs the adapter and the click lookup, and it is allocated only once, so a
     * recreated view starts with the items already loaded.
     */
    List<BookContentEntity.ResultEntity> contentResults;
    /**
     * Bound to the creating thread's Looper by the default Handler constructor, so InitDataList
     * runs on that thread.
     */
    UserCentreHandler mHandler = new UserCentreHandler(this);
    /**
     * The root view, which isFirstChildOnTop measures while the list has no items.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        mListView = (ListView) view.findViewById(R.id.listView);
        ev_empty = (EmptyView) view.findViewById(R.id.ev_empty);
        ev_empty.setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                getBookData();
            }
        });
        if (contentResults == null) {
            contentResults = new ArrayList<BookContentEntity.ResultEntity>();
        }
        bookAdapter = new BookContentAdapter(getActivity(), contentResults);
        mListView.setAdapter(bookAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes contentResults directly, matching the rows because the
                // adapter wraps the same list.
                BookContentEntity.ResultEntity resultsEntity = contentResults.get(position);
                Intent intent = new Intent(getActivity(), BookContentActivity.class);
                intent.putExtra("redirectUrl", resultsEntity.contentUrl);
                intent.putExtra("ExhibitionName", resultsEntity.nameBase);
                Log.e("galleryNameBase", resultsEntity.nameBase);
                intent.putExtra("objectId", resultsEntity.objectId);
                intent.putExtra("favor", resultsEntity.isFavor);
                intent.putExtra("pavilionname", resultsEntity.nameBase);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // Records the same "recommendExhibition" event, with an empty attribute map, that
                // the book list sends.
                MobclickAgent.onEvent(getActivity(), "recommendExhibition", hashMap);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the host activity exists.
        getBookData();
    }

    @Override
    public boolean isFirstChildOnTop() {
        // With no items the root view is measured, otherwise the ListView.
        return bookAdapter.getCount() == 0 ? PagerScrollUtils.isFirstChildOnTop(view) : PagerScrollUtils.isFirstChildOnTop(mListView);
    }
    private void InitDataList() {
        // Clearing then adding replaces the old items rather than appending to them, and the empty
        // view's state is left unchanged.
        contentResults.clear();
        contentResults.addAll(bookParser.entity.results);
        bookAdapter.notifyDataSetChanged();
    }
    private void getBookData() {
        // A new parser per request, so InitDataList reads only the latest response.
        bookParser = new BookContentParser();
        Map<String, String> params = new HashMap<String, String>();
        // type=content selects this list, and the session token is added only when it is
        // non-empty.
        params.put("type", "content");
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        MLHttpConnect.getBookCollectList(getActivity(), params, bookParser, mHandler);
    }

    /**
     * Static with a weak reference, so pending messages do not keep the fragment alive.
     */
    static class UserCentreHandler extends Handler {
        WeakReference<ContentCollectListFragment> mFragmentWeakReference;

        public UserCentreHandler(ContentCollectListFragment pFragmentWeakReference) {
            mFragmentWeakReference = new WeakReference<>(pFragmentWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContentCollectListFragment contentCollectListFragment = mFragmentWeakReference.get();
            // A collected fragment makes the message a no-op.
            if (null != contentCollectListFragment) {
                switch (msg.what) {
                    // Only what 212 refreshes the list, and the book list's 213 is not handled
                    // here.
                    case 212:
                        contentCollectListFragment.InitDataList();
                        break;
                }

            }
        }
    }
}
