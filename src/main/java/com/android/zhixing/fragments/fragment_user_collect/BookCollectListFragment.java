/*
 * Lists the books the user has collected and opens one in BookContentActivity when it is tapped.
 * getBookData shows the loading state and sends a "book" request with a fresh parser and this
 * fragment's handler. When the handler receives message 213 it calls InitDataList, which copies
 * the parser's results into the list behind the adapter and sets the empty view to error or
 * finished. Reload from the empty view repeats the request.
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

public class BookCollectListFragment extends BaseFragment implements IPagerScroll {
    /**
     * The root view is kept so isFirstChildOnTop can measure it while the list has no items.
     */
    private View view;

    private ListView mListView;
    private EmptyView ev_empty;
    private BookContentParser bookParser;
    private BookContentAdapter bookAdapter;
    /**
     * Created with the fragment. Its default constructor binds it to the Looper of the creating
     * thread, so InitDataList runs on that thread.
     */
    UserCentreHandler mHandler = new UserCentreHandler(this);
    /**
     * The same list object backs the adapter and the item-click lookup, so clearing or refilling
     * it here changes what the ListView shows after notifyDataSetChanged.
     */
    List<BookContentEntity.ResultEntity> bookResults;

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
        // Allocated only once, so if the view is recreated the new adapter starts with the items
        // that were already loaded.
        if (bookResults == null) {
            bookResults = new ArrayList<BookContentEntity.ResultEntity>();
        }
        bookAdapter = new BookContentAdapter(getActivity(), bookResults);
        mListView.setAdapter(bookAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes bookResults directly, which matches the rows because the
                // adapter is built on the same list.
                BookContentEntity.ResultEntity resultsEntity = bookResults.get(position);
                Intent intent = new Intent(getActivity(), BookContentActivity.class);
                intent.putExtra("redirectUrl", resultsEntity.contentUrl);
                intent.putExtra("cover_url", resultsEntity.cover.url);
                intent.putExtra("ExhibitionName", resultsEntity.nameBase);
                intent.putExtra("favor", resultsEntity.isFavor);
                Log.e("galleryNameBase", resultsEntity.nameBase);
                intent.putExtra("objectId", resultsEntity.objectId);
                intent.putExtra("pavilionname", resultsEntity.nameBase);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // Records the analytics event "recommendExhibition" with an empty attribute map on
                // every tap.
                MobclickAgent.onEvent(getActivity(), "recommendExhibition", hashMap);
                startActivity(intent);
                // Applied right after startActivity so the new screen slides in from the left.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the host activity exists, after onCreateView has set ev_empty,
        // which getBookData uses.
        getBookData();
    }

    @Override
    public boolean isFirstChildOnTop() {
        // While the adapter is empty the ListView shows no rows, so the root view is measured
        // instead.
        return bookAdapter.getCount() == 0 ? PagerScrollUtils.isFirstChildOnTop(view) : PagerScrollUtils.isFirstChildOnTop(mListView);
    }

    private void InitDataList() {
        // An empty result shows the error state, where the reload listener can retry; any result
        // ends the loading state.
        if (bookParser.entity.results.size() == 0) {
            ev_empty.loadError();
        } else {
            ev_empty.loadFinished();
        }
        // Clearing then adding replaces the old items rather than appending to them.
        bookResults.clear();
        bookResults.addAll(bookParser.entity.results);
        bookAdapter.notifyDataSetChanged();

    }

    private void getBookData() {
        ev_empty.loadStart();
        // A fresh parser per request means InitDataList reads the entity of the latest request.
        bookParser = new BookContentParser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "book");
        // The session token is sent only when one exists; without it the request carries only
        // type=book.
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        MLHttpConnect.getBookCollectList(getActivity(), params, bookParser, mHandler);
    }

    /**
     * Static, so the handler holds no hidden reference to the fragment, and the weak reference
     * lets the fragment be collected while messages are still pending.
     */
    static class UserCentreHandler extends Handler {
        WeakReference<BookCollectListFragment> mBookCollectListFragmentWeakReference;

        public UserCentreHandler(BookCollectListFragment pBookCollectListFragment) {
            mBookCollectListFragmentWeakReference = new WeakReference<>(pBookCollectListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BookCollectListFragment bookCollectListFragment = mBookCollectListFragmentWeakReference.get();
            // When the fragment has been collected the message is dropped.
            if (null != bookCollectListFragment) {
                switch (msg.what) {
                    // Only 213 triggers an update; any other what value is ignored.
                    case 213:
                        bookCollectListFragment.InitDataList();
                        break;
                }

            }
        }
    }
}
