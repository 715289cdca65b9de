/*
 * Shows a user's collected sites in a paged vertical RecyclerView, fetched as an RxJava Observable
 * from SecondGradeModel. onViewCreated wires up the EmptyView and an auto-loading adapter, then
 * loads the first page. The page counter is shared state: reload sets it back to 1, the adapter's
 * load-more callback increments it, and loadData always requests its current value.
 */
package com.android.zhixing.fragments.fragment_user_collect;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhixing.R;
import com.android.zhixing.adapter.SiteCollectedAdapter;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.fragments.BaseFragment;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.SiteListBean;
import com.android.zhixing.widget.EmptyView;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.PagerScrollUtils;

import rx.Subscriber;

public class SiteCollectFragment extends BaseFragment implements IPagerScroll {
View view;
    private RecyclerView mListView;
    private EmptyView ev_empty;
    private SiteCollectedAdapter siteCollectedAdapter;
    /**
     * Pages are numbered from 1.
     */
    private int page=1;
    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.fragment_pavilion_collect, pContainer, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (RecyclerView) view.findViewById(R.id.gv_p_c);
        ev_empty = (EmptyView) view.findViewById(R.id.ev_empty);
        ev_empty.setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
             // Resetting the page before loading makes a reload start again at the first page.
             page=1;
                loadData();
            }
        });
        siteCollectedAdapter = new SiteCollectedAdapter(getActivity());
        siteCollectedAdapter.setOnLoadMoreListener(new BaseAutoLoadAdapter.LoadMore() {
            @Override
            public void doLoad() {
                // The page is incremented before loading, so after the first page each load-more
                // requests page 2, then 3, and so on.
                page++;
                loadData();
            }
        });
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(iLayoutManager);
        mListView.setAdapter(siteCollectedAdapter);
        loadData();
    }
    /**
     * Each call subscribes a new Subscriber. The EmptyView is put into loading before the request
     * and stays there until onNext or onError runs.
     */
    private void loadData(){
        Subscriber<SiteListBean> subscriber=new Subscriber<SiteListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ev_empty.loadError();
            }

            @Override
            public void onNext(SiteListBean siteListBean) {
                ev_empty.loadFinished();
                // The page's results are handed to setDataList.
                siteCollectedAdapter.setDataList(siteListBean.results);
            }
        };
        ev_empty.loadStart();
        // Requests the current page for the inherited userId, with 10 as the third argument.
        SecondGradeModel.fetchSiteCollectList(userId,page,10,getActivity()).subscribe(subscriber);
    }

    @Override
    public boolean isFirstChildOnTop() {
        // An empty adapter means the root view is tested instead of the list.
        return siteCollectedAdapter.getItemCount() ==0? PagerScrollUtils.isFirstChildOnTop(getView()):PagerScrollUtils.isFirstChildOnTop(mListView);
    }
}
