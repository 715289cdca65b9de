/*
 * Shows a paged list of book or content entries and runs a keyword query for it when a search
 * event arrives. onChildViewCreated must run first. It builds the adapter, subscribes to
 * SearchKeyEvent on the RxBus and creates the shared iObserver. The normal list fetch and the
 * keyword search both feed that observer. On success it fills the adapter through settleResult,
 * and on error it falls back to settleWhenEmpty; both decide whether more pages may load and stop
 * the refresh spinner.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.android.zhixing.adapter.BookContentAdapter;
import com.android.zhixing.entity.BookContentEntity;
import com.android.zhixing.event.SearchKeyEvent;
import com.android.zhixing.fragments.fragment_gallery_item.BookContentFragment;
import com.android.zhixing.model.MainPageModel;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.socks.library.KLog;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class BookContentFragmentPresenter extends GalleryItemsBaseFragmentPresenter<BookContentFragment>
        implements SearchResultActivity.ChangeData {
    /**
     * Kept across view recreations: it is created only when null, so a rebuilt view reuses the
     * same adapter and its rows.
     */
    private BookContentAdapter bookContentAdapter;
    /**
     * Single result handler shared by getBookContentData and doChange; it stays null until
     * onChildViewCreated has run, so no fetch may start before that.
     */
    Observer<BookContentEntity> iObserver;
    private Subscription iSubscription;

    @Override
    public void onChildViewCreated(View pView) {
        super.onChildViewCreated(pView);
        if (bookContentAdapter == null) {
            bookContentAdapter = new BookContentAdapter(getChildContext());
        }
        setAdapter(bookContentAdapter,getFragment().getListView());
        Observable<SearchKeyEvent> iIObservable = RxBus.getDefault().toObserverable(SearchKeyEvent.class);
        // A subscription left from an earlier view creation is dropped first, so each search event
        // triggers one query instead of one per created view.
        if (iSubscription != null && !iSubscription.isUnsubscribed()) {
            iSubscription.unsubscribe();
        }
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
                // Current 2 searches "content" and current 3 searches "book"; any other value is
                // ignored and the list stays as it is.
                if (pSearchKeyEvent.getCurrent() == 2) {
                    doChange("key", pSearchKeyEvent.getKey(), "content");
                } else if (pSearchKeyEvent.getCurrent() == 3) {
                    doChange("key", pSearchKeyEvent.getKey(), "book");
                }
            }
        });
        iObserver = new Observer<BookContentEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getFragment().getRefreshLayout().isRefreshing()) {
                    getFragment().getRefreshLayout().setRefreshing(false);
                }
                if (getFragment().getRefreshLayout().isRefreshing()) {
                    getFragment().getRefreshLayout().setRefreshing(false);
                }
                settleWhenEmpty();
            }

            @Override
            public void onNext(BookContentEntity pBookContentEntity) {
                // Inside the search screen results come as one batch, so load-more is switched
                // off.
                if (getContext() instanceof SearchResultActivity) {
                    getFragment().getListView().setLoadEnable(false);
                }

                settleResult(pBookContentEntity);
            }
        };

    }

    public void getBookContentData(int page,String type) {
        if (bookContentAdapter == null) {
            bookContentAdapter = new BookContentAdapter(getChildContext());
        }
        KLog.e(type);
        // In the search screen with a non-empty key the page argument is not used: the query goes
        // through doChange with the stored search type and the mapped media type.
        if ((getChildContext() instanceof SearchResultActivity) && !TextUtils.isEmpty(getSearchKey())) {
            doChange(getSearchType(), getSearchKey(), getType(type));
        } else {
            MainPageModel.fetchBookContentData(getChildContext(), getTypedMap(page, type))
                    .subscribe(iObserver);
        }

    }

    /**
     * Passes "content" and "book" through unchanged and returns null for any other value,
     * including null.
     */
    public String getType(String type) {
        if ("content".equals(type)) {
            return "content";
        } else if ("book".equals(type)) {
            return "book";
        }
        return null;
    }

    private void settleResult(BookContentEntity pBookContentEntity) {
        // Page 1 means a fresh load or refresh, so old rows are cleared before new ones are added,
        // even when the entity turns out null.
        if (getFragment().getPageNumber() == 1) {
            bookContentAdapter.clearData();
        }
        if (pBookContentEntity != null) {
            if (getFragment().getRefreshLayout().isRefreshing()) {
                getFragment().getRefreshLayout().setRefreshing(false);
            }
            getFragment().getListView().onLoadComplete();
            getFragment().getListView().onRefreshComplete();
            int pageTotal;
            // The total assumes five rows per page and rounds up: count 12 gives 12 % 5 = 2, so 12
            // / 5 + 1 = 3 pages, while count 10 gives exactly 2.
            if (pBookContentEntity.count % 5 == 0) {

                pageTotal = pBookContentEntity.count / 5;
            } else {
                pageTotal = pBookContentEntity.count / 5 + 1;
            }
            // Fewer than five results fit on one page; this also covers count 0, whose pageTotal
            // of 0 never matches a page number in the check below.
            if (pBookContentEntity.count < 5) {
                getFragment().getListView().setLoadEnable(false);
            }
            if (getFragment().getPageNumber() == pageTotal) {
                getFragment().getListView().setLoadEnable(false);
            }
            // A true return from addList leads to the empty-state handling; otherwise the empty
            // view is told that loading finished.
            if (bookContentAdapter.addList(pBookContentEntity.results)) {
                settleWhenEmpty();
            } else {
                getFragment().getEmpty().loadFinished();
            }
        }
    }

    /**
     * Shows the error state only when the adapter holds no rows, but always disables load-more and
     * stops the spinner, so a failed later page keeps the rows already shown.
     */
    private void settleWhenEmpty() {
        if (bookContentAdapter.getCount() == 0) {
            getFragment().getEmpty().loadError();
        }
        getFragment().getListView().setLoadEnable(false);

        if (getFragment().getRefreshLayout().isRefreshing()) {
            getFragment().getRefreshLayout().setRefreshing(false);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {

    }

    @Override
    public void doChange(@NonNull @SearchResultActivity.SType String type, String key, String mediaType) {
        SecondGradeModel.fetchBookContentSearchData(type, mediaType, key, getContext())
                .subscribe(iObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the SearchKeyEvent subscription so the bus stops calling into this presenter once
        // the fragment is gone.
        if (!iSubscription.isUnsubscribed()) {
            iSubscription.unsubscribe();
        }
    }
}
