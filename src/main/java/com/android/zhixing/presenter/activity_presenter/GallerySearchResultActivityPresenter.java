/*
 * Drives a gallery search-result screen. initData sets up a vertical result list and a
 * search-history list, and getSearchGalleryData fills the result list from SecondGradeModel while
 * switching the empty view between loading, error and finished states. setListeners wires the back
 * button, the search icon, query submission and focus changes, and builds the slide animator for
 * the search box. Focusing the search box slides it left and swaps the results for saved history;
 * submitting a query saves it locally and posts a SearchKeyEvent on RxBus. Scrolling the results
 * schedules a delayed background-image crossfade through a weakly referenced handler, and
 * setListeners must run before setSearchKey because the animator is created there.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.android.zhixing.adapter.PavilionListAdapter;
import com.android.zhixing.adapter.SearchHistoryAdapter;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.entity.PavilionDetailEntity;
import com.android.zhixing.event.SearchKeyEvent;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.SearchHistoryBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.GallerySearchResultActivity;
import com.android.zhixing.widget.EmptyView;
import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observer;

public class GallerySearchResultActivityPresenter extends BaseActivityPresenter<GallerySearchResultActivity> {
    /**
     * Position of the result whose cover is currently shown as the background; Scroll sends it as
     * the previous index and the handler overwrites it after each swap.
     */
    public int currIndex = 0;
    /**
     * Created in setListeners; moves the search view's translationX between 0 and minus 35 dp,
     * where start slides left and reverse slides back.
     */
    private ObjectAnimator animator;
    private SearchHistoryAdapter iSearchHistoryAdapter;
    private List<View> listViews;
    private int Count;
    /**
     * Last non-empty result list; loadImage indexes into it, so it stays null until the first
     * successful load.
     */
    private List<PavilionDetailEntity.ResultsEntity> results;
    PavilionListAdapter pavilionListAdapter;
    /**
     * Holds the presenter only weakly, so delayed background messages do not keep it reachable.
     */
    BackGroundImageHandler mBackGroundImageHandler = new BackGroundImageHandler(this);

    public void initData() {
        if (listViews != null) {
            listViews.clear();
        } else {
            listViews = new ArrayList<View>();
        }

        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        getContext().getList().setTriggerOffset(0.15f);
        getContext().getList().setFlingFactor(0.25f);
        getContext().getList().setLayoutManager(layout);

        pavilionListAdapter = new PavilionListAdapter(getContext());
        // Auto-loading of further pages is off; each search replaces the whole list through
        // setDataList.
        pavilionListAdapter.setLoadMoreEnable(false);
        getContext().getList().setAdapter(pavilionListAdapter);
        getContext().getList().setHasFixedSize(true);
        // Scroll positions from the adapter drive the background-image swaps.
        pavilionListAdapter.setOnScrollListener(new Scroll());

        iSearchHistoryAdapter = new SearchHistoryAdapter(getContext());
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(getContext());
        getContext().getLvHistory().setLayoutManager(iLayoutManager);
        getContext().getLvHistory().setAdapter(iSearchHistoryAdapter);

        // With "isTag" set, the key becomes a fixed title and the search box is hidden; otherwise
        // the key becomes the search hint. MessageFormat pads the title with two trailing spaces.
        if (getContext().getIntent().getBooleanExtra("isTag", false)) {
            getContext().getSearchView().setVisibility(View.GONE);
            getContext().getCityName().setVisibility(View.VISIBLE);
            getContext().getCityName().setText(MessageFormat.format("{0}  ", getContext().getIntent().getStringExtra("key")));

        } else {
            getContext().getSearchView().setVisibility(View.VISIBLE);
            getContext().getCityName().setVisibility(View.GONE);
            getContext().getSearchView().setQueryHint(getContext().getIntent().getStringExtra("key"));

        }

        // Reload repeats the search with the same "type" and "key" intent extras.
        getContext().getEmpty().setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReload() {
                getSearchGalleryData(getContext().getIntent().getStringExtra("type"), getContext().getIntent().getStringExtra("key"));
            }
        });

    }

    /**
     * pKey must be non-null. isAnimOcc is cleared so onAnimationEnd will not show the search icon
     * again. The event carries the key and the list's current position.
     */
    public void setSearchKey(String pKey) {
        if (!animator.isRunning()) {
            animator.reverse();
        }
        getContext().getSearchView().setQueryHint(pKey.trim());
        isAnimOcc = false;
        getContext().getIvSearch().setVisibility(View.GONE);
        setViewPagerVisible(View.VISIBLE, View.GONE);
        getContext().getSearchView().clearFocus();
        int iCurrentItem = getContext().getList().getCurrentPosition();
        SearchKeyEvent iSearchKeyEvent = new SearchKeyEvent(pKey, iCurrentItem);
        RxBus.getDefault().post(iSearchKeyEvent);
    }

    /**
     * Results arrive only through onNext. An empty results list is shown as an error, the same as
     * a failed request. A non-empty list is stored for loadImage and handed to the adapter.
     */
    public void getSearchGalleryData(String type, String key) {
        getContext().getEmpty().loadStart();
        SecondGradeModel.fetchGallerySearchData(type, key, getContext()).
                subscribe(new Observer<PavilionDetailEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getContext().getEmpty().loadError();
                    }

                    @Override
                    public void onNext(PavilionDetailEntity pPavilionDetailEntity) {
                        if (pPavilionDetailEntity.getResults().size() == 0) {
                            getContext().getEmpty().loadError();
                        } else {
                            getContext().getEmpty().loadFinished();
                            results = pPavilionDetailEntity.results;
                            pavilionListAdapter.setDataList(pPavilionDetailEntity.results);
                        }
                    }
                });

    }

    /**
     * index must lie within results; a fixed query suffix is appended to the cover URL before
     * Glide centre-crops it into the view.
     */
    public void loadImage(int index, ImageView pImageView) {
        Glide.with(getContext()).load(results.get(index).coverUrl.url + "?imageMogr2/thumbnail/300x/blur/3x5").centerCrop().into(pImageView);
    }

    @Nullable
    private List<SearchHistoryBean> getSearchHistoryBeen() {
        List<SearchHistoryBean> iList = DataSupport.findAll(SearchHistoryBean.class);
        if (iList == null || iList.size() == 0) {
            iList = null;
        } else {
            Collections.reverse(iList);
        }
        return iList;
    }

    public void setListeners() {
        getContext().getBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().finish();
                Utils.animPushRight(getContext());
            }
        });

        getContext().getIvSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().getSearchView().clearFocus();
            }
        });

        // A blank submission falls back to the current hint. For example, with hint "art",
        // submitting "   " saves and searches "art". Returning false lets the SearchView's default
        // submit handling run as well.
        getContext().getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchHistoryBean iSearchHistoryBean = new SearchHistoryBean();
                iSearchHistoryBean.setDate(new Date());
                if (TextUtils.isEmpty(query.trim())) {
                    query = getContext().getSearchView().getQueryHint().toString();
                }
                iSearchHistoryBean.setMessage(query);
                iSearchHistoryBean.save();
                setSearchKey(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The offset is 35 dp converted to pixels for this screen, so the slide distance is the
        // same on any density.
        animator = ObjectAnimator.ofFloat(getContext().getSearchView(), "translationX", new float[]{0, -ScreenInfo.dip2px(getContext(), 35)});
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the forward slide leaves isAnimOcc true, so the icon appears after sliding
                // left and stays hidden after sliding back.
                if (getContext().getIvSearch().getVisibility() == View.GONE && isAnimOcc) {
                    getContext().getIvSearch().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        getContext().getSearchView().setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KLog.e("hasFocus: " + hasFocus);
                // Starting the slide is skipped while the animator is running, and isAnimOcc is
                // set only when it actually starts. History is appended to the adapter each time
                // focus is gained, but only when at least one entry is saved.
                if (hasFocus) {
                    if (!animator.isRunning()) {
                        animator.start();
                        isAnimOcc = true;
                    }
                    setViewPagerVisible(View.GONE, View.VISIBLE);
                    List<SearchHistoryBean> iSearchHistoryBeen = getSearchHistoryBeen();
                    if (iSearchHistoryBeen != null && iSearchHistoryBeen.size() != 0) {
                        iSearchHistoryAdapter.addList(iSearchHistoryBeen);
                    }
                } else {
                    // On focus loss, the slide is reversed only when the animator is idle. The
                    // icon is hidden and the result list is shown again either way.
                    if (!animator.isRunning()) {
                        animator.reverse();
                        isAnimOcc = false;
                    }
                    getContext().getIvSearch().setVisibility(View.GONE);
                    setViewPagerVisible(View.VISIBLE, View.GONE);
                }
            }
        });
    }

    /**
     * True from the start of the forward slide until a reverse or setSearchKey clears it; read by
     * onAnimationEnd.
     */
    boolean isAnimOcc = false;


    /**
     * Debounces scrolling. Each call cancels any pending message and schedules a new one 500 ms
     * later, so only the last position in a burst triggers a swap. The message carries the new
     * position in what and the previous currIndex in arg1.
     */
    public class Scroll implements BaseAutoLoadAdapter.OnScrollListener {
        long currentTime = 0;

        @Override
        public void onScroll(int position) {
            KLog.e("onPageSelected");
            mBackGroundImageHandler.removeCallbacksAndMessages(null);
            Message iMessage = mBackGroundImageHandler.obtainMessage();
            iMessage.arg1 = currIndex;
            iMessage.what = position;
            mBackGroundImageHandler.sendMessageDelayed(iMessage, 500);
            currentTime = System.currentTimeMillis();
        }
    }

    /**
     * The first value applies to the result list and the second to the history list, so the two
     * are always switched together.
     */
    private void setViewPagerVisible(int pVisible, int pGone) {
        getContext().getList().setVisibility(pVisible);
        getContext().getLvHistory().setVisibility(pGone);
    }

    /**
     * Runs on the thread whose Looper it was created on. It does nothing once the presenter has
     * been collected or its activity is gone or finishing.
     */
    static class BackGroundImageHandler extends Handler {
        WeakReference<GallerySearchResultActivityPresenter> mPresenterWeakReference;

        public BackGroundImageHandler(GallerySearchResultActivityPresenter pGallerySearchResultActivityPresenter) {
            mPresenterWeakReference = new WeakReference<>(pGallerySearchResultActivityPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            final GallerySearchResultActivityPresenter iGallerySearchResultActivityPresenter = mPresenterWeakReference.get();
            if (iGallerySearchResultActivityPresenter == null
                    || iGallerySearchResultActivityPresenter.getContext() == null
                    || iGallerySearchResultActivityPresenter.getContext().isFinishing()) {
                return;
            }
            super.handleMessage(msg);
            int index = msg.what;
            int currIndex = msg.arg1;
            // Crossfade. The previous cover goes into the second background view and the new cover
            // into the first, which then fades from alpha 0 to 1 over 1000 ms. For example, with
            // currIndex 2 and a scroll to 5, item 2 stays behind, item 5 fades in, and currIndex
            // becomes 5.
            iGallerySearchResultActivityPresenter.loadImage(currIndex, iGallerySearchResultActivityPresenter.getContext().getIvBg2());
            iGallerySearchResultActivityPresenter.loadImage(msg.what, iGallerySearchResultActivityPresenter.getContext().getIvBg());
            ObjectAnimator animator = ObjectAnimator.ofFloat(iGallerySearchResultActivityPresenter.getContext().getIvBg(), "alpha", new float[]{0.0f, 1.0f});
            animator.setDuration(1000);
            animator.start();
            iGallerySearchResultActivityPresenter.currIndex = index;
        }
    }
}
