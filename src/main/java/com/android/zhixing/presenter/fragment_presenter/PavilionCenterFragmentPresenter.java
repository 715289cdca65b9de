/*
 * Fills a venue detail screen: setPavilionInfoData fetches the venue record, and InitData writes
 * its address, hours, fee and description into the fragment's views. AddPicImage then creates one
 * ImageView per content picture, and DisplayImage loads each picture through the shared image
 * loader. setDatas must run before any page request returns, because it creates the two horizontal
 * adapters that setPavilionZhanxunData and setPavilionExhibitionData append pages to. Each
 * adapter's load-more callback bumps its page counter and requests that page, and a failed request
 * rolls the counter back. Each finished picture load resizes its ImageView to the screen width and
 * enlarges the description view by the same height.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.BasePavilionRecyclerAdapter;
import com.android.zhixing.adapter.ExhibitionRecyclerAdapter;
import com.android.zhixing.adapter.ZhanxunRecyclerAdapter2;
import com.android.zhixing.listener.SetCountInterFace;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.entity.PavilionInfoEntity;
import com.android.zhixing.entity.ZhanxunEntity;
import com.android.zhixing.fragments.fragment_pavilion.PavilionCenterFragment;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.presenter.BaseFragmentPresenter;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.socks.library.KLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;

/**
 * 馆 Presenter
 */
public class PavilionCenterFragmentPresenter extends BaseFragmentPresenter<PavilionCenterFragment> {

    /**
     * Running total of picture heights plus margins from completed loads; it only grows and is
     * used only in a log line.
     */
    int height = 0;
    private ArrayList<ImageView> mImgList;
    private PavilionInfoEntity.ResultsEntity iResults;
    private ZhanxunRecyclerAdapter2 iZhanxunRecyclerAdapter;
    private ExhibitionRecyclerAdapter iExhibitionRecyclerAdapter;
    /**
     * Both page counters start at 1. Load-more callbacks increment them before requesting, and
     * failed requests may decrement them again.
     */
    private int exhibitionPage = 1;
    private int zhanxunPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pavilion_center;
    }

    /**
     * 获取馆的信息
     */
    public void setPavilionInfoData(String gid) {
        // A null id skips the request, so the views keep whatever the layout gave them.
        if (gid != null) {
            SecondGradeModel.fetchPavilionInfoData(gid, getContext())
                    .subscribe(new Observer<PavilionInfoEntity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(PavilionInfoEntity pPavilionInfoEntity) {
                            // Kept in a field as well as passed on, replacing any earlier result.
                            iResults = pPavilionInfoEntity.results;

                            InitData(iResults);
                        }
                    });
        }
    }


    /**
     * 馆相关的控件和Adapter都在这里设置数据的
     */
    public void setDatas() {
        // Both adapters have to exist before a page response arrives, since the onNext handlers
        // call addData on them directly.
        iZhanxunRecyclerAdapter = new ZhanxunRecyclerAdapter2(getContext());
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        getFragment().getRecycler_zhanxun().setLayoutManager(iLayoutManager);
        getFragment().getRecycler_zhanxun().setAdapter(iZhanxunRecyclerAdapter);


        iExhibitionRecyclerAdapter = new ExhibitionRecyclerAdapter(getContext());
        RecyclerView.LayoutManager iLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        getFragment().getRecycler_exhibition().setLayoutManager(iLayoutManager2);
        getFragment().getRecycler_exhibition().setAdapter(iExhibitionRecyclerAdapter);


        // The counter is incremented before the request, so after page 1 the first trigger asks
        // for page "2".
        iExhibitionRecyclerAdapter.setLoadListener(new ExhibitionRecyclerAdapter.OnLoadMore() {
            @Override
            public void loadMore() {
                exhibitionPage++;

                setPavilionExhibitionData(getFragment().getGalleryId(), String.valueOf(exhibitionPage));
            }
        });

        iZhanxunRecyclerAdapter.setLoadListener(new BasePavilionRecyclerAdapter.OnLoadMore() {
            @Override
            public void loadMore() {
                zhanxunPage++;

                setPavilionZhanxunData(getFragment().getGalleryId(), String.valueOf(zhanxunPage));
            }
        });

    }


    /**
     * start of 数据初始化
     **/
    private void InitData(PavilionInfoEntity.ResultsEntity pResults) {

        // Null results leave every view untouched; a null address or an empty detail address skips
        // only the location text.
        if (pResults != null) {
            List<PavilionInfoEntity.ResultsEntity.ContentPicArrEntity> contentPicArr = pResults.contentPicArr;
            if (pResults.address != null && !TextUtils.isEmpty(pResults.address.detailsAddress)) {
                getFragment().getLocationContent().setText(pResults.address.detailsAddress);
            }
            // Example: begin "9:00", end "17:00" and extra info "closed Mondays" give
            // "9:00-17:00\nclosed Mondays"; MessageFormat writes a null field as "null".
            getFragment().getTimeContent().setText(MessageFormat.format("{0}-{1}\n{2}", pResults.beginTimeStr, pResults.endTimeStr, pResults.timeAddInfo));
            getFragment().getFeeContent().setText(String.format("%d", pResults.entrancePrice));
            getFragment().getContent().setText(pResults.information);

            /**
             * 添加图片
             */
            if (contentPicArr != null && contentPicArr.size() > 0) {
                AddPicImage(contentPicArr);
            }

        }

    }

    /**
     * 添加图片进去
     */
    private void AddPicImage(List<PavilionInfoEntity.ResultsEntity.ContentPicArrEntity> pContentPicArr) {
        // Rebuilt on each call, while new views are appended after whatever the content layout
        // already holds.
        mImgList = new ArrayList<ImageView>();

        /**
         * 添加到Layout中，以及ImgList中
         */
        for (PavilionInfoEntity.ResultsEntity.ContentPicArrEntity entity : pContentPicArr) {
            // Without a context no view is made for that picture, so mImgList can end up shorter
            // than the picture list.
            if (getContext() != null) {
                ImageView mImageView = new ImageView(getContext());
                getFragment().getContentLayout().addView(mImageView);
                mImgList.add(mImageView);
            }
        }

        DisplayImage(pContentPicArr);
    }

    /**
     * 显示图片
     */
    private void DisplayImage(List<PavilionInfoEntity.ResultsEntity.ContentPicArrEntity> pContentPicArr) {
        // Loops over the views, not the pictures, so index i pairs the i-th view with the i-th
        // picture; the listener carries i so its callbacks find the same view.
        for (int i = 0; i < mImgList.size(); i++) {

            // The picture URL gets the query suffix built by Utils.getImageUrlArguments for factor
            // 1.5.
            MyApplication.getInstance().imageLoader.loadImage(pContentPicArr.get(i).url + Utils.getImageUrlArguments(1.5f), new MyImageLoadingListener(i));

        }
    }

    /**
     * Ties one picture index to its loader callbacks, so each load resizes and fills only its own
     * ImageView in mImgList.
     */
    class MyImageLoadingListener implements ImageLoadingListener {

        int num;

        public MyImageLoadingListener(int pNum) {
            num = pNum;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Placeholder size: screen width minus 20dp on each side, and 1.2 times that as the
            // height. A 1080px screen at density 3 gives 1080 - 60*2 = 960 wide and 1152 tall, on
            // light grey until the bitmap arrives.
            int imgWidth = MyApplication.getScreenWidth() - ScreenInfo.dip2px(getContext(), 20) * 2;
            int imgHeight = (int) (imgWidth * 1.2f);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            // LayoutParams margins are in pixels, so this gap is 28px whatever the density.
            lp.topMargin = 28;
            mImgList.get(num).setLayoutParams(lp);
            mImgList.get(num).setBackgroundColor(0xFFF2F2F2);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

            int imgWidth = MyApplication.getScreenWidth() - ScreenInfo.dip2px(getContext(), 20) * 2;
            // Keeps the bitmap's aspect ratio at the fixed width: a 600x400 bitmap at width 960
            // gives 960*400/600 = 640; the float math truncates only at the end.
            int imgHeight = (int) (((float) imgWidth * bitmap.getHeight()) / bitmap.getWidth());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            lp.topMargin = 28;

            mImgList.get(num).setLayoutParams(lp);
            mImgList.get(num).setImageBitmap(bitmap);

            //  调整 TextView 大小
            height = (height + 28 + imgHeight);
            KLog.e(getFragment().getContentLayout().getMeasuredHeight() + "__" + height);
            // Each completed load raises the description's max-lines height by that picture's
            // height plus its 28px margin.
            getFragment().getContent().setTextHeightWithMaxLines(getFragment().getContent().getTextHeightWithMaxLines() + imgHeight + 28);
        }
    }

    /**
     * end of 数据初始化
     **/


    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {

    }

    public int getExhibitionPage() {
        return exhibitionPage;
    }

    public int getZhanxunPage() {
        return zhanxunPage;
    }


    //馆内展讯
    public void setPavilionZhanxunData(String gid, String page) {
        SecondGradeModel.fetchPavilionZhanxunData(gid, page, getContext())
                .subscribe(new Subscriber<ZhanxunEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Rolls back only if the failed page is still the latest one requested and
                        // above 1. With the counter at 3 and page "3" failing, it drops to 2, so
                        // the next load-more asks for page 3 again; a late failure for page "2"
                        // leaves it alone.
                        if (zhanxunPage > 1 && String.valueOf(zhanxunPage).equals(page)) {
                            zhanxunPage--;
                        }
                    }

                    @Override
                    public void onNext(ZhanxunEntity pZhanxunEntity) {
                        // A failed request only logs and steps the page counter back, so nothing shown changes.
                        iZhanxunRecyclerAdapter.addData(pZhanxunEntity.results);
                        ((SetCountInterFace) getContext()).setZhanxunCount(pZhanxunEntity.count);
                        // An item count of exactly 1 hides the list section; any other count shows
                        // it.
                        if (iZhanxunRecyclerAdapter.getItemCount() == 1) {
                            getFragment().getRelative_pavilion_zhanxun_list().setVisibility(View.GONE);
                        } else {
                            getFragment().getRelative_pavilion_zhanxun_list().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //馆内展览
    public void setPavilionExhibitionData(String gid, String page) {
        SecondGradeModel.fetchPavilionExhibitionData(gid, page, getContext())
                .subscribe(new Observer<GalleryAllExhibitionEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (exhibitionPage > 1 && String.valueOf(exhibitionPage).equals(page)) {
                            exhibitionPage--;
                        }
                    }

                    @Override
                    public void onNext(GalleryAllExhibitionEntity pGalleryAllExhibitionEntity) {
                        // Appends rather than replaces, so pages accumulate in request order. The
                        // hosting context must implement SetCountInterFace, or the cast on the
                        // next line throws.
                        iExhibitionRecyclerAdapter.addData(pGalleryAllExhibitionEntity.results);
                        ((SetCountInterFace) getContext()).setExhibitionCount(pGalleryAllExhibitionEntity.count);
                        if (iExhibitionRecyclerAdapter.getItemCount() == 1) {
                            getFragment().getRelative_pavilion_exhibition_list().setVisibility(View.GONE);
                        } else {
                            getFragment().getRelative_pavilion_exhibition_list().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


}
