/*
 * Drives the discover list: a paged list of entries and, outside the search screen, a banner
 * header that pages itself on a timer. onChildViewCreated does the wiring in order: it registers
 * this presenter for location updates, builds the adapter and adds the header, which starts the
 * banner fetch. It then attaches the list, subscribes to SearchKeyEvent and creates iObserver,
 * which getDiscoverData and doChange both feed. Banner paging runs through MyHandler: each
 * message's what is the page to show, each handled message schedules the next one, and a swipe
 * restarts the countdown. Location fixes are passed into the adapter so the rows can be redrawn
 * with them.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.DiscoverAdapter;
import com.android.zhixing.adapter.NoEndBannerPagerAdapter;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.event.SearchKeyEvent;
import com.android.zhixing.fragments.fragment_gallery_item.DiscoverFragment;
import com.android.zhixing.model.MainPageModel;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.HeaderSliderBean;
import com.android.zhixing.utils.LocationUtils;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.NotifyActivity;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.android.zhixing.view.activity.TopicActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.android.zhixing.widget.PageIndicator;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class DiscoverFragmentPresenter extends GalleryItemsBaseFragmentPresenter<DiscoverFragment>
        implements SearchResultActivity.ChangeData {
    /**
     * Created only when null, so a recreated view keeps the same adapter and its rows.
     */
    DiscoverAdapter mZhanxunAdapter;
    /**
     * Cover URLs of the banners, in the same order as the views handed to the pager adapter.
     */
    public ArrayList<String> iStrings;
    /**
     * Set only when the header is built, which happens outside SearchResultActivity; the banner
     * code and MyHandler rely on it being non-null.
     */
    public ViewPager iViewPager;
    private PageIndicator indicator;
    /**
     * Read by MyHandler after each step; when false, the timer loop stops scheduling further
     * pages.
     */
    public boolean isCanScroll = true; //是否自动轮播
    private Subscription iEventSubscription;
    /**
     * Milliseconds between automatic banner steps, and also the wait after a scroll before
     * auto-paging moves again.
     */
    public static final int DelayTime = 3000;  //播放间隔
    /**
     * Shared result handler; it stays null until onChildViewCreated has run, so no fetch may start
     * before that.
     */
    Observer<DiscoverEntity> iObserver;
    @Override
    public void onChildViewCreated(View pView) {
        super.onChildViewCreated(pView);
        // Hands this presenter to the location client; fixes come back through onLocationChanged.
        LocationUtils.getInstance().initLocationClient(this);
        if (mZhanxunAdapter == null) {
            mZhanxunAdapter = new DiscoverAdapter(getChildContext());
        }
        initHeader();
        setAdapter(mZhanxunAdapter,getFragment().getListView());
        Observable<SearchKeyEvent> iIObservable = RxBus.getDefault().toObserverable(SearchKeyEvent.class);
        iEventSubscription = iIObservable.subscribe(new Subscriber<SearchKeyEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(SearchKeyEvent pSearchKeyEvent) {
                //获取搜索关键词
                doChange("key", pSearchKeyEvent.getKey(), null);
            }
        });

        iObserver = new Observer<DiscoverEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getFragment().getRefreshLayout().isRefreshing()) {
                    getFragment().getRefreshLayout().setRefreshing(false);
                }
                settleWhenEmpty();
            }

            @Override
            public void onNext(DiscoverEntity pDiscoverEntity) {

                // Page 1 marks a fresh load or refresh, so the old rows are cleared even if the
                // entity turns out null.
                boolean isZhanxunRefresh = (getFragment().getPageNumber() == 1);
                if (isZhanxunRefresh) {
                    mZhanxunAdapter.clearData();
                }

                if (pDiscoverEntity != null) {
                    int pageTotal;
                    // The total assumes five rows per page and rounds up: count 7 gives 7 / 5 + 1
                    // = 2 pages, and count 15 gives exactly 3.
                    if (pDiscoverEntity.count % 5 == 0) {
                        pageTotal = pDiscoverEntity.count / 5;
                    } else {
                        pageTotal = pDiscoverEntity.count / 5 + 1;
                    }
                    Log.e("" + isZhanxunRefresh, "" + getFragment().getPageNumber());

                    if (getFragment().getRefreshLayout().isRefreshing()) {
                        getFragment().getRefreshLayout().setRefreshing(false);
                    }

                    getFragment().getListView().onLoadComplete();
                    getFragment().getListView().onRefreshComplete();
                    // Fewer than five results fit on one page; this also handles count 0, whose
                    // pageTotal of 0 never equals a page number.
                    if (pDiscoverEntity.count < 5) {
                        getFragment().getListView().setLoadEnable(false);
                    }
                    // In the search screen results come as a single batch, so load-more is off
                    // there.
                    if (getContext() instanceof SearchResultActivity){
                        getFragment().getListView().setLoadEnable(false);
                    }
                    //展览页数
                    if (getFragment().getPageNumber() == pageTotal) {
                        getFragment().getListView().setLoadEnable(false);
                        Toast.makeText(getContext(), "没有更多展讯了", Toast.LENGTH_SHORT).show();
                    }

                    List<DiscoverEntity.ResultsEntity> iZhanxunResults = pDiscoverEntity.results;
                    // A true return from addData leads to the empty-state handling; otherwise the
                    // empty view is marked finished.
                    if (mZhanxunAdapter.addData(iZhanxunResults)) {
                        settleWhenEmpty();
                    }else {
                        getFragment().getEmpty().loadFinished();
                    }
                }
            }
        };
    }

    private void initHeader() {
        // The search screen gets no banner header, which also leaves iViewPager and indicator
        // unset there.
        if (!(getContext() instanceof SearchResultActivity)) {
            //从网络获取轮播图数据
            getSliderData();
            //设置轮播图
            View iView = View.inflate(getContext(), R.layout.list_discover_header, null);
            KLog.e(MyApplication.getScreenWidth());
            int Width = MyApplication.getScreenWidth();
            // The height keeps a 1080 by 500 ratio at screen width, plus 10 pixels: width 1080
            // gives 510, and width 720 gives (int) 333.33 + 10 = 343.
            AbsListView.LayoutParams iLayoutParams = new AbsListView.LayoutParams(MyApplication.getScreenWidth(),
                    (int) (500.0f * Width / 1080.0f) + 10);
            iView.setLayoutParams(iLayoutParams);
            //轮播图
            iViewPager = ((ViewPager) iView.findViewById(R.id.pager_header));
            iViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // While the banner is being dragged, pull-to-refresh is turned off so a
                    // sideways swipe does not start a refresh; the list touch listener below turns
                    // it back on at the next touch.
                    getFragment().getRefreshLayout().setEnabled(false);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            getFragment().getListView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getFragment().getRefreshLayout().setEnabled(true);
                    // Returning false lets the list go on handling the touch itself.
                    return false;
                }
            });
            //指示器
            indicator = (PageIndicator) iView.findViewById(R.id.indicator);
            // The header is not selectable, and it is added before setAdapter is called in
            // onChildViewCreated.
            getFragment().getListView().addHeaderView(iView, null, false);
        }

    }

    /**
     * In the search screen with a non-empty key the page is ignored and doChange runs with the
     * stored search type; otherwise the common paged map is fetched.
     */
    public void getDiscoverData(int page) {
        if ((getChildContext() instanceof SearchResultActivity) && !TextUtils.isEmpty(getSearchKey())) {
            doChange(getSearchType(), getSearchKey(), null);
        } else {
            MainPageModel.fetchDiscoverData(getChildContext(), getCommonMap(page))
                    .subscribe(iObserver);
        }

    }


    public void getSliderData(){
        // Errors are only printed, which leaves the header without banners.
        MainPageModel.fetchSliderData(getContext())
                .subscribe(new Observer<HeaderSliderBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HeaderSliderBean pHeaderSliderBean) {
                        setHeaderData(pHeaderSliderBean);
                    }
                });
    }

    /**
     * 设置轮播图数据 String
     * @param pHeaderSliderBean
     */
    private void setHeaderData(HeaderSliderBean pHeaderSliderBean) {
        // Rebuilt on each call, so a later result replaces the earlier banners instead of adding
        // to them.
        iStrings = new ArrayList<>();

        List<View> iViews = new ArrayList<>();
        int count = pHeaderSliderBean.results.size();

        for (int i = 0; i < count; i++) {
            final HeaderSliderBean.ResultsBean iResultsBean = pHeaderSliderBean.results.get(i);
            //判断图片资源是否存在
            if (iResultsBean.cover != null) {
                iStrings.add(iResultsBean.cover.url);
                String type = iResultsBean.type;
                View view = View.inflate(getContext(), R.layout.banner_item, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click listeners are attached only to covered entries, so on this path
                        // the cover used by the article branch of setHeaderIntent is set.
                        setHeaderIntent(iResultsBean);
                    }
                });
                iViews.add(view);
            }

        }
        int iSize = iStrings.size();

        NoEndBannerPagerAdapter pagerAdapter = new NoEndBannerPagerAdapter(iViews, iStrings);
        iViewPager.setAdapter(pagerAdapter);
        iViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //请求父类任何事件不要拦截此事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Starts the auto-paging loop by asking MyHandler to move to item 1 after DelayTime.
        mMyHandler.sendEmptyMessageDelayed(1, DelayTime);
        iViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll, including one caused by the handler itself, drops pending steps and
                // schedules position + 1, so a manual swipe waits a full DelayTime before the next
                // automatic move.
                mMyHandler.removeCallbacksAndMessages(null);
                mMyHandler.sendEmptyMessageDelayed(position + 1, DelayTime);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化小圆点指示器
        indicator.setHasSetPagerCount(iViewPager, iSize);
    }


    /**
     * The type is matched case-insensitively, and null, empty or unknown types do nothing. "event"
     * and "exhibition_information" open the same detail screen, as do "book" and "content"; a
     * missing group passes an empty string.
     */
    public void setHeaderIntent(HeaderSliderBean.ResultsBean iResultsBean) {
        String s = iResultsBean.type;
        if (!TextUtils.isEmpty(s)) {
            switch (s.toLowerCase()) {
                case "event":
                case "exhibition_information":
                    ZhanxunDetailActivity.start(getContext(), iResultsBean.objectId, iResultsBean.url, iResultsBean.linkUrl);
                    break;
                case "exhibition":
                    GalleryDetailActivity.start(getContext(),iResultsBean.objectId);
                    break;
                case "book":
                case "content":
                    //策展精选内容相同
                    BookContentActivity.start(getContext(), iResultsBean.objectId, iResultsBean.url, 0,
                            iResultsBean.linkUrl, iResultsBean.group == null ? "" : iResultsBean.group.objectId);
                    break;
                case "article":
                    NotifyActivity.start(getContext(), iResultsBean.url,
                            iResultsBean.shareUrl, iResultsBean.nameBase, iResultsBean.cover.url);
                    break;
                case "topic":
                    TopicActivity.start(getContext(), iResultsBean.objectId);
                    break;
                default:
                    break;

            }
        }
    }

    public static class MyHandler extends Handler {
        /**
         * Held weakly so that pending delayed messages do not keep the presenter alive; once it is
         * collected, a message does nothing.
         */
        WeakReference<DiscoverFragmentPresenter> mWeakReference;
        public MyHandler(DiscoverFragmentPresenter pDiscoverFragmentPresenter){
                mWeakReference = new WeakReference<DiscoverFragmentPresenter>(pDiscoverFragmentPresenter);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoverFragmentPresenter iDiscoverFragmentPresenter = mWeakReference.get();
            if (iDiscoverFragmentPresenter!=null) {
                // what is the target page: a message with what 4 shows item 4 and, while
                // isCanScroll holds, schedules item 5 after DelayTime.
                iDiscoverFragmentPresenter.iViewPager.setCurrentItem(msg.what);
                int a = msg.what;
                a++;
                if (iDiscoverFragmentPresenter.isCanScroll) {
                    iDiscoverFragmentPresenter.mMyHandler .sendEmptyMessageDelayed(a, DelayTime);
                }
            }

        }
    }
    /**
     * Initialized with the other fields at construction, before any method can post to it.
     */
    MyHandler mMyHandler = new MyHandler(this);

    /**
     * Shows the error state only when no rows are held, but always turns load-more off and stops
     * the spinner, so a failed later page keeps the rows already shown.
     */
    private void settleWhenEmpty() {
        if (mZhanxunAdapter.getCount() == 0) {
            getFragment().getEmpty().loadError();
        }
        getFragment().getListView().setLoadEnable(false);
        if (getFragment().getRefreshLayout().isRefreshing()) {
            getFragment().getRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void doChange(@NonNull String type, String key, String mediaType) {
        // Results go through the shared iObserver, so the same page-number rules decide whether
        // they replace or extend the list.
        SecondGradeModel.fetchDiscoverSearchData(type, key, getContext())
                .subscribe(iObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all pending banner steps so the self-rescheduling loop ends along with the
        // presenter.
        mMyHandler.removeCallbacksAndMessages(null);
        if (!iEventSubscription.isUnsubscribed()){
            iEventSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        KLog.e("onStop");
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        // Stores the fix through LocationUtils, gives it to the adapter, then redraws the rows
        // with it.
        KLog.e("我也拿到定位啦");
        LocationUtils.getInstance().getLocationInfo(pAMapLocation);
        mZhanxunAdapter.setLocation(pAMapLocation);
        mZhanxunAdapter.notifyDataSetChanged();
    }


}
