/*
 * Fills a site screen with a header showing the site's details and a share button, and a list of
 * items loaded page by page, ten at a time. initData wires the back button and the list adapter,
 * then starts two requests: the first page of items and the site details. It also hooks load-more
 * to fetch the next page. The page field is shared by the load-more callback, which raises it, and
 * the list error handler, which lowers it.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zhixing.adapter.SiteListAdapter;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.SiteDetailBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.SiteActivity;

import java.util.HashMap;

import rx.Observer;
import rx.Subscriber;

public class SiteActivityPresenter extends BaseActivityPresenter<SiteActivity> {

    /**
     * Receives both the header from the detail request and each page of items from loadData.
     */
    SiteListAdapter adapter;

    /**
     * Number of the page to request; it starts at 1 and goes up by one for each load-more.
     */
    int page = 1;

    public void initData(final String objectId) {


        getContext().getImageBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().finish();
                Utils.animPushRight(getContext());
            }
        });

        adapter = new SiteListAdapter(getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        getContext().getRecyclerSite().setLayoutManager(layoutManager);
        getContext().getRecyclerSite().setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseAutoLoadAdapter.LoadMore() {
            @Override
            public void doLoad() {
                // The page is raised before the request so that loadData sends the new number;
                // onError undoes the step if the request fails.
                page++;
                loadData(objectId);
            }
        });

        loadData(objectId);


        // Detail failures are ignored, which leaves the header and the share button unset.
        Subscriber<SiteDetailBean> iSubscriber = new Subscriber<SiteDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SiteDetailBean siteDetailBean) {
                adapter.setHeadData(siteDetailBean);
                // The share setup needs the cover URL, id and name from the detail, so it can only
                // run once the detail has arrived.
                ShareUtils.getInstance().initBookContentShare(((SiteActivity) getContext()).mController,
                        getContext(),
                        siteDetailBean.results.cover.url,
                        siteDetailBean.results.objectId,
                        siteDetailBean.results.nameBase,
                        getContext().getIvShare());
            }
        };

        SecondGradeModel.fetchSiteDetailData(getContext(), objectId).subscribe(iSubscriber);

    }

    private void loadData(final String objectId) {
        Observer<DiscoverEntity> iObserver = new Observer<DiscoverEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Step back so the page that failed is requested again on the next load.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onNext(DiscoverEntity pDiscoverEntity) {
                // Each page's results are handed to the adapter through setDataList.
                adapter.setDataList(pDiscoverEntity.results);

            }
        };
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // Page and limit are sent as strings; after two load-mores the map holds page=3 and
        // limit=10.
        stringStringHashMap.put("page", page + "");
        stringStringHashMap.put("limit", "10");
        SecondGradeModel.fetchSiteList(objectId, getContext(),
                stringStringHashMap).subscribe(iObserver);
    }

}
