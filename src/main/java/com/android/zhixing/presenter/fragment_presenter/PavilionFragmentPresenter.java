/*
 * Drives the main venue pager: setPavilionRecommendData fetches the venue list behind a progress
 * dialog, hands it to the vertical pager adapter and shows the first venue's blurred cover as the
 * background. initData must run before that request, so that pavilionListAdapter exists. Each page
 * change posts a delayed message to BackGroundImageHandler. The handler loads the previous cover
 * into the second image view and the new cover into the first, fades the first in, and records the
 * new index in currIndex.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.android.zhixing.R;
import com.android.zhixing.adapter.PavilionListAdapter;
import com.android.zhixing.entity.PavilionDetailEntity;
import com.android.zhixing.fragments.fragment_main.PavilionFragment;
import com.android.zhixing.model.MainPageModel;
import com.android.zhixing.presenter.BaseFragmentPresenter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 馆
 */

public class PavilionFragmentPresenter extends BaseFragmentPresenter<PavilionFragment> {

    /**
     * The handler holds the presenter only weakly, so a pending delayed message does not keep it
     * reachable; messages that arrive after it is collected do nothing.
     */
    BackGroundImageHandler mBackGroundImageHandler = new BackGroundImageHandler(this);
    /**
     * 当前背景图对应的位置
     */
    public int currIndex = 0;
    private int Count;
    private List<View> listViews;
    private List<PavilionDetailEntity.ResultsEntity> results;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pavilion;
    }

    public void initData() {
        // Repeated calls reuse and empty the same list instead of allocating a new one.
        if (listViews != null) {
            listViews.clear();
        } else {
            listViews = new ArrayList<>();
        }

        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // A page turns once a drag passes 15% of the page, and fling speed counts at a quarter
        // when picking the target page.
        getFragment().getList().setTriggerOffset(0.15f);
        getFragment().getList().setFlingFactor(0.25f);
        getFragment().getList().setLayoutManager(layout);
        pavilionListAdapter = new PavilionListAdapter(getContext());
        pavilionListAdapter.setLoadMoreEnable(false);
        getFragment().getList().setAdapter(pavilionListAdapter);
        getFragment().getList().setHasFixedSize(true);
        getFragment().getList().addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            long currentTime = 0;

            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Dropping queued messages first debounces the background: of several page changes
                // within 500 ms, only the last one swaps it.
                mBackGroundImageHandler.removeCallbacksAndMessages(null);

                Message iMessage = mBackGroundImageHandler.obtainMessage();
                // arg1 carries the index shown when the page changed and what carries the new
                // position; handleMessage reads both back.
                iMessage.arg1 = currIndex;
                iMessage.what = newPosition;
                mBackGroundImageHandler.sendMessageDelayed(iMessage, 500);

                currentTime = System.currentTimeMillis();

            }
        });
    }

    PavilionListAdapter pavilionListAdapter;

    public void setPavilionRecommendData(String type, String city) {
        showProgressDialog(null);
        MainPageModel.fetchPavilionListData(type, city, getContext())
                .subscribe(new Subscriber<PavilionDetailEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PavilionDetailEntity pPavilionDetailEntity) {
                        results = pPavilionDetailEntity.results;

                        pavilionListAdapter.setDataList(pPavilionDetailEntity.results);
                        // The first item's cover becomes the background as soon as data arrives,
                        // which matches currIndex starting at 0.
                        loadImage(0, getFragment().getImageView());
                    }
                });
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {

    }

    public void loadImage(int position, ImageView pImageView) {
        // Out-of-range positions do nothing; results must already have been set by
        // setPavilionRecommendData.
        if (position >= 0 && position < results.size()) {
            PavilionDetailEntity.ResultsEntity resultsEntity = results.get(position);
            if (resultsEntity != null) {
                pImageView.setImageURI(Uri.parse(resultsEntity.coverUrl.url + "?imageMogr2/thumbnail/300x/" + "blur/" + "3x5"));    //高斯模糊
            }
        }
    }

    static class BackGroundImageHandler extends Handler {
        WeakReference<PavilionFragmentPresenter> mPavilionFragmentWeakReference;

        public BackGroundImageHandler(PavilionFragmentPresenter pPavilionFragment) {
            mPavilionFragmentWeakReference = new WeakReference<>(pPavilionFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PavilionFragmentPresenter iPavilionFragment = mPavilionFragmentWeakReference.get();
            if (iPavilionFragment != null) {
                super.handleMessage(msg);
                int newIndex = msg.what;
                int currIndex = msg.arg1;
                // The second view receives the old cover while the first, reloaded with the new
                // one, fades from transparent to opaque over one second.
                iPavilionFragment.loadImage(currIndex, iPavilionFragment.getFragment().getImageView2());
                iPavilionFragment.loadImage(msg.what, iPavilionFragment.getFragment().getImageView());
                ObjectAnimator animator = ObjectAnimator.ofFloat(iPavilionFragment.getFragment().getImageView(), "alpha", 0.0f, 1f);
                animator.setDuration(1000);
                animator.start();
                // Updated after loading, so the next page change sends this page as its previous
                // index.
                iPavilionFragment.currIndex = newIndex;
            }
        }
    }

}
