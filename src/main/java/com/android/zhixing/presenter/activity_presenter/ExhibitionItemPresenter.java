/*
 * Loads the items of one exhibition by id into a horizontal pager, keeps a "current/total"
 * indicator up to date and cross-fades a blurred background image after the page changes. initData
 * must run before getExhibitionItemsData, because the fetch callback fills the adapter that
 * initData creates. Page changes are debounced through a Handler that holds the presenter weakly.
 * That handler reads the shared results list and currIndex, and it writes currIndex. onDestroy
 * unsubscribes the stored fetch so its callbacks stop reaching the activity.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.zhixing.activity.ExhibitionItemsActivity;
import com.android.zhixing.activity.GalleryViewActivity;
import com.android.zhixing.adapter.ExhibitionItemsAdapter;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.entity.GalleryAllItemEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ImageTools;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class ExhibitionItemPresenter extends BaseActivityPresenter<ExhibitionItemsActivity> {
    /**
     * Set only when data arrives; loadImage reads it to pick background images by position.
     */
    private List<GalleryAllItemEntity.GalleryDetail> results;
    /**
     * 上次选中index
     */
    private int currIndex = 0;
    /**
     * Stays null until the fetch delivers, which keeps onSelectButtonClicked from doing anything
     * before then.
     */
    private GalleryAllItemEntity mGalleryAllItemEntity;
    private ExhibitionItemsAdapter exhibitionItemsAdapter;
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds this presenter.
     */
    private BackGroundImageHandler mBackGroundImageHandler = new BackGroundImageHandler(this);

    public void initData() {
        exhibitionItemsAdapter = new ExhibitionItemsAdapter(getContext());
        exhibitionItemsAdapter.setLoadMoreEnable(false);
        getContext().getList().addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            long currentTime;

            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Passing null drops every pending message, so a burst of swipes leads to only one
                // background update, 500 ms after the last page change.
                mBackGroundImageHandler.removeCallbacksAndMessages(null);
                Message iMessage = mBackGroundImageHandler.obtainMessage();
                // arg1 carries the index that was selected before, and what carries the new one.
                // The handler reads them in that same encoding.
                iMessage.arg1 = currIndex;
                iMessage.what = newPosition;
                mBackGroundImageHandler.sendMessageDelayed(iMessage, 500);
                currentTime = System.currentTimeMillis();
            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        getContext().getList().setTriggerOffset(0.05f);
        getContext().getList().setFlingFactor(0.05f);
        getContext().getList().setLayoutManager(layout);
        getContext().getList().setAdapter(exhibitionItemsAdapter);
        getContext().getList().setHasFixedSize(true);
    }

    public void getExhibitionItemsData(String gid) {
        KLog.e(gid);
        // The empty view shows a loading state until the subscriber reports completion or an
        // error.
        getContext().getTv_empty().setVisibility(View.VISIBLE);
        getContext().getTv_empty().loadStart();
        // Stored so onDestroy can cancel the request if the screen closes first.
        iSubscription = SecondGradeModel.fetchExhibitionItemsData(gid, getContext())
                .subscribe(new Subscriber<GalleryAllItemEntity>() {
                    @Override
                    public void onCompleted() {
                        getContext().getTv_empty().loadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getContext().getTv_empty().loadError();
                        e.printStackTrace();
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onNext(final GalleryAllItemEntity pGalleryAllItemEntity) {
                        results = pGalleryAllItemEntity.results;
                        exhibitionItemsAdapter.setDataList(pGalleryAllItemEntity.results);
                        final int size = pGalleryAllItemEntity.results.size();
                        // Uses the pager's current position plus one, so position 0 of 12 items
                        // reads "1/12".
                        getContext().getIndicator().setText(String.format("%d/%d", getContext().getList().getCurrentPosition() + 1, size));
                        mGalleryAllItemEntity = pGalleryAllItemEntity;
                        // The first item's cover, blurred through ImageTools, is shown before any
                        // page change has happened.
                        getContext().getIv_bg().setImageURI
                                (ImageTools.getBlurImageUri(mGalleryAllItemEntity.results.get(0).coverUrl.url, 500));
                        // `size` is captured once from this result, so the indicator total stays
                        // fixed until another fetch delivers.
                        exhibitionItemsAdapter.setOnScrollListener(new BaseAutoLoadAdapter.OnScrollListener() {
                            @Override
                            public void onScroll(int position) {
                                getContext().getIndicator().setText(String.format("%d/%d", position + 1, size));
                                setIndicatorAnim();
                            }
                        });
                        String itemId = getContext().getIntent().getStringExtra("itemId");
                        // Only when opened from the user center with an item id does it scroll to
                        // the first item whose objectId matches. The return ends onNext after that
                        // match.
                        if(!TextUtils.isEmpty(itemId)&&getContext().isFromUserCenter()){
                            for(int i=0;i<size;i++){
                                if(itemId.equals(pGalleryAllItemEntity.results.get(i).objectId)){
                                    getContext().getList().smoothScrollToPosition(i);
                                    return;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 上方浏览/总数量的指示器
     */
    private void setIndicatorAnim() {
        getContext().getIndicator().setVisibility(View.VISIBLE);
        // The five evenly spaced keyframes fade the indicator in over about the first quarter of
        // the two seconds, hold it, then fade it out over about the last quarter. It stays VISIBLE
        // with alpha 0 afterwards.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getContext().getIndicator(), "alpha", 0, 1, 1, 1, 0);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
    }

    /**
     * 选中进入浏览图片 按钮的点击事件
     */
    public void onSelectButtonClicked() {
        if (mGalleryAllItemEntity != null) {
            String iTitle = getContext().getIntent().getStringExtra("title");
            Intent intent = new Intent(getContext(), GalleryViewActivity.class);
            intent.putExtra("title", iTitle);
            // The whole fetched entity is handed to GalleryViewActivity, along with the title
            // taken from this activity's own intent.
            intent.putExtra("entity",mGalleryAllItemEntity);

            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("展览名", iTitle);
            // Records an analytics event that carries the exhibition title.
            MobclickAgent.onEvent(getContext(),"exhibitionView",hashMap);
            getContext().startActivityForResult(intent, 0);
        }
    }

    private Subscription iSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iSubscription != null && !iSubscription.isUnsubscribed()) {
            iSubscription.unsubscribe();
        }
    }

    /**
     * Positions outside the current results are ignored. The cover URL gets image-processing query
     * parameters that ask for a small blurred version.
     */
    private void loadImage(int arg0, ImageView pImageView) {
        if (arg0 >= 0 && arg0 < results.size()) {
            GalleryAllItemEntity.GalleryDetail galleryDetail = results.get(arg0);
            if (galleryDetail != null) {
                pImageView.setImageURI(Uri.parse(galleryDetail.coverUrl.url + "?imageMogr2/thumbnail/300x/blur/3x5"));
            }
        }
    }

    /**
     * 避免内存泄露
     */
    private static class BackGroundImageHandler extends Handler {
        WeakReference<ExhibitionItemPresenter> itemPresenterWeakReference;

        BackGroundImageHandler(ExhibitionItemPresenter pPavilionFragment) {
            itemPresenterWeakReference = new WeakReference<>(pPavilionFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the presenter has already been collected, the queued message is dropped without
            // touching any view.
            ExhibitionItemPresenter exhibitionItemPresenter = itemPresenterWeakReference.get();
            if (exhibitionItemPresenter != null) {
                super.handleMessage(msg);
                int arg0 = msg.what;
                int currIndex = msg.arg1;
                // The previous page's image goes into the second background view. The new page's
                // image goes into the main one, which then fades in from transparent over one
                // second, so the new image appears over the old.
                exhibitionItemPresenter.loadImage(currIndex, exhibitionItemPresenter.getContext().getIv_bg2());
                exhibitionItemPresenter.loadImage(msg.what, exhibitionItemPresenter.getContext().getIv_bg());
                ObjectAnimator animator = ObjectAnimator.ofFloat(exhibitionItemPresenter.getContext().getIv_bg(),"alpha",0,1);
                animator.setDuration(1000);
                animator.start();
                // currIndex changes only here. If the user swipes from page 2 to 3 and then to 4
                // within 500 ms, the one message that survives carries arg1 2 and what 4, and
                // currIndex becomes 4.
                exhibitionItemPresenter.currIndex = arg0;
            }
        }
    }

}
