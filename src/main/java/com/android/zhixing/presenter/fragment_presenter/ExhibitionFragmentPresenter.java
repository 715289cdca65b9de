/*
 * Loads exhibitions into a paged list for an exhibition fragment, either as recommendations or as
 * search results, and drives the list's loading, empty and end-of-list states. When the view is
 * created it registers for location updates, binds the adapter, builds one observer that both the
 * recommendation and the search requests report to, and subscribes to search-key events from the
 * bus. getExhibitionData picks the source for a page, and setExhibitionDatas and settleWhenEmpty
 * turn each result or error into adapter, list, refresh-layout and empty-view updates. onDestroy
 * drops the bus subscription.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.zhixing.adapter.GalleryAdapter;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.event.SearchKeyEvent;
import com.android.zhixing.fragments.fragment_gallery_item.ExhibitionFragment;
import com.android.zhixing.model.MainPageModel;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.utils.LocationUtils;
import com.android.zhixing.view.activity.SearchResultActivity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class ExhibitionFragmentPresenter extends GalleryItemsBaseFragmentPresenter<ExhibitionFragment> implements SearchResultActivity.ChangeData {
    private GalleryAdapter galleryAdapter;
    private Observer<GalleryAllExhibitionEntity> iObserver;
    private Subscription iSubscription;

    @Override
    public void onChildViewCreated(View pView) {
        super.onChildViewCreated(pView);
        LocationUtils.getInstance().initLocationClient(this);
        // Reuses an adapter that already exists, so a second view creation keeps the same adapter
        // and its items.
        if(galleryAdapter ==null) {
            galleryAdapter = new GalleryAdapter(getChildContext());
        }
        setAdapter(galleryAdapter, getFragment().getListView());
        // getExhibitionData and doChange both subscribe this observer, so this method must run
        // before either of them is called.
        iObserver = new Observer<GalleryAllExhibitionEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                settleWhenEmpty();
            }

            @Override
            public void onNext(GalleryAllExhibitionEntity pGalleryAllExhibitionEntity) {
                // On the search result screen any delivered result turns off load-more, since the
                // search request built in doChange carries no page number.
                if(getContext() instanceof SearchResultActivity){
                    getFragment().getListView().setLoadEnable(false);
                }
                setExhibitionDatas(pGalleryAllExhibitionEntity);
            }
        };
        Observable<SearchKeyEvent> iIObservable = RxBus.getDefault().toObserverable(SearchKeyEvent.class);
        // Every search-key event reruns the search as a "key" search; the subscription is kept so
        // onDestroy can release it.
        iSubscription = iIObservable.subscribe(new Subscriber<SearchKeyEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

            }

            @Override
            public void onNext(SearchKeyEvent pSearchKeyEvent) {
                doChange("key",pSearchKeyEvent.getKey(),null);
            }
        });


    }

    public void getExhibitionData(int page){
        if(galleryAdapter ==null){
            galleryAdapter = new GalleryAdapter(getChildContext());
        }

       // On the search screen with a stored key the page is ignored and the stored search runs
       // instead; otherwise one recommendation page is fetched with the shared five-item
       // parameters.
       if(getChildContext() instanceof SearchResultActivity&&!TextUtils.isEmpty(getSearchKey())){
           doChange(getSearchType(),getSearchKey(),null);
       }else {
           MainPageModel.fetchExhibitionRecommendData(getChildContext(),getCommonMap(page)).subscribe(iObserver);
       }
    }
    private void setExhibitionDatas(GalleryAllExhibitionEntity pGalleryAllExhibitionEntity) {
        // Page 1 replaces the list contents, and later pages append to it.
        if(getFragment().getPageNumber()==1) {
            galleryAdapter.clearData();
        }
        if(pGalleryAllExhibitionEntity!=null) {
            if(getFragment().getRefreshLayout().isRefreshing()){
               getFragment().getRefreshLayout().setRefreshing(false);
            }
            getFragment(). getListView().onLoadComplete();
            getFragment().getListView().onRefreshComplete();

            if(pGalleryAllExhibitionEntity.count<5){
               getFragment().getListView().setLoadEnable(false);
            }
            // pageTotal is count divided by five rounded up, matching the limit of 5 in
            // getCommonMap: count 12 gives 12/5 + 1 = 3, so reaching page 3 stops loading and
            // shows the toast.
            int pageTotal;
            if(pGalleryAllExhibitionEntity.count%5==0){
                pageTotal = pGalleryAllExhibitionEntity.count/5;
            }else {
                pageTotal = pGalleryAllExhibitionEntity.count/5+1;
            }
            if(getFragment().getPageNumber() == pageTotal){
               getFragment().getListView().setLoadEnable(false);
                Toast.makeText(getContext(),"没有更多展览了",Toast.LENGTH_SHORT).show();
            }

            if( galleryAdapter.addList(pGalleryAllExhibitionEntity.results)){//数据列表为空
                settleWhenEmpty();
            }else{
               getFragment().getEmpty().loadFinished();
            }
        }
    }

    /**
     * Runs on an error and on an empty result; the error view appears only when the adapter holds
     * no items at all, so rows from earlier pages stay visible, while load-more and the refresh
     * spinner are stopped in every case.
     */
    private void settleWhenEmpty() {
        if(galleryAdapter.getCount()==0){
          getFragment().getEmpty().loadError();
        }
       getFragment().getListView().setLoadEnable(false);
        if(getFragment().getRefreshLayout().isRefreshing()){
           getFragment().getRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void doChange(@NonNull String type,String key, String mediaType) {
        SecondGradeModel.fetchExhibitionSearchData(type, key, getContext()).subscribe(iObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // iSubscription is set only in onChildViewCreated, so this relies on that method having
        // run.
        if(!iSubscription.isUnsubscribed()){
            iSubscription.unsubscribe();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        // Hands the new location to the adapter and redraws the rows so they use it.
        galleryAdapter.setLocation(pAMapLocation);
        galleryAdapter.notifyDataSetChanged();
    }
}
