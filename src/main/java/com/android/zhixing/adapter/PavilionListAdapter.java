/*
 * Shows pavilions as RecyclerView rows on top of BaseAutoLoadAdapter, which supplies context and
 * getContext(). setCommonImp fills one row from the entity at its position: a star rating derived
 * from the composite score, a cover image that opens the pavilion's detail screen, a shadow frame
 * sized from the screen, the name in the app typeface, and a collect icon. Tapping the icon sends
 * a user who is not logged in to the login screen. Otherwise it adds or removes the collection,
 * and when the helper calls back it flips the icon, logs an analytics event and updates isFavor in
 * the list. The context must be an Activity, because binding and clicks cast it to one.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.entity.PavilionDetailEntity;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.utils.ViewTools;
import com.android.zhixing.view.activity.LoginActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class PavilionListAdapter extends BaseAutoLoadAdapter<PavilionDetailEntity.ResultsEntity, PavilionListAdapter.CommonHolder> {

    public PavilionListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        View view = View.inflate(context, R.layout.zhanguan1, null);
        return super.getItemCount();
    }

    /**
     * Builds the holder for a data row by inflating zhanguan1 with no parent; the holder's
     * constructor binds its views.
     */
    @Override
    public CommonHolder getCommonHolder() {
        return new CommonHolder(View.inflate(context, R.layout.zhanguan1, null));
    }

    @Override
    public void setCommonImp(final CommonHolder header, final int position, final List<PavilionDetailEntity.ResultsEntity> dataList) {
        // detail is the same object that dataList.get(position) returns, so the isFavor changes
        // made in the callbacks below are seen through both references.
        final PavilionDetailEntity.ResultsEntity detail = dataList.get(position);
        // Resets the rating first because holders are reused. setStar leaves the rating untouched
        // when composite is 0 or less or above 10, and without this reset a reused row would keep
        // the previous pavilion's stars.
        header.rating.setRating(0f);
        setStar(detail.composite, header.rating);
        header.bg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PavilionDetailsActivity.start(context, detail.objectId);
            }
        });
        // The query arguments from Utils.getImageUrlArguments(1f) are appended to the cover URL
        // before the image loads.
        header.bg1.setImageURI(Uri.parse(detail.coverUrl.url + Utils.getImageUrlArguments(1f)));

        // This cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        DisplayMetrics metrics = ScreenInfo.getScreenInfo((Activity) getContext());
        // The shadow frame is 95% of the screen width. Its height is that width times the screen's
        // height-to-width ratio times 0.76. On a 1080x1920 screen the width is 1026, the ratio is
        // about 1.778, and the height is (int)(1026*1.778*0.76) = 1386 pixels.
        int width = (int) (metrics.widthPixels * .95);
        float scale = (metrics.heightPixels * 1.0f) / (metrics.widthPixels * 1.0f);
        int height = (int) (width * scale * .76);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        // The 50dp top margin is converted to pixels, and the frame is centred horizontally in its
        // RelativeLayout parent.
        lp.topMargin = ScreenInfo.dip2px(getContext(),50);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        header.shadowbg.setLayoutParams(lp);

        //展馆收藏状态
        if (MyApplication.isLogin()){
            // Inside the login check, isFavor 1 shows the collected icon and any other value shows
            // the uncollected one.
            if (detail.isFavor == 1) {
                header.homeCollect.setImageResource(R.drawable.home_collect_on);
            } else {
                header.homeCollect.setImageResource(R.drawable.home_collect);
            }
        }
        // Login state is read at tap time, not at bind time, so logging in after the row was bound
        // takes effect without a rebind.
        header.homeCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLogin()) {
                    // Opens LoginActivity with the pushup enter animation and returns; nothing is
                    // collected.
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.pushup, 0);
                    return;
                }
                // The map carries the pavilion name under the key 展馆名 as the attribute of the
                // analytics event.
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("展馆名", detail.nameBase);
                // FollowOrNot receives the current isFavor and a callback. The branch inside
                // buttonClicked is chosen from isFavor at the time buttonClicked runs, not the
                // value it had when the row was bound.
                ViewTools.FollowOrNot(detail.isFavor, context, new ViewTools.PositiveButtonClicked() {
                    @Override
                    public void buttonClicked(DialogInterface arg0) {
                        // An isFavor of 1 removes the collection and 0 adds it; any other value
                        // does nothing. The icon, the analytics event and the flag change only
                        // inside doCollect, so they follow whatever Utils.removeCollect or
                        // Utils.collect does with that callback.
                        if (detail.isFavor == 1) {
                            Utils.removeCollect(((Activity) context), detail.objectId, new Utils.Collect() {
                                @Override
                                public void doCollect() {
                                    cancelCollectPavilion(header.homeCollect, hashMap);
                                    // Writes through the list so that the next bind of this
                                    // position shows the new state.
                                    dataList.get(position).isFavor=0;
                                }
                            }, 0);
                        } else if(dataList.get(position).isFavor==0) {
                            Utils.collect(((Activity) context), detail.objectId, new Utils.Collect() {
                                @Override
                                public void doCollect() {
                                    savePavilion(header.homeCollect, hashMap);
                                    dataList.get(position).isFavor=1;
                                }
                            }, 0);
                        }
                    }
                });
            }
        });
        header.text1.setText(detail.nameBase);
        header.text1.setTypeface(MyApplication.getTf());
    }

    /**
     * Holder whose six view fields are filled by ButterKnife.bind in the constructor and stay set
     * until unbind.
     */
    static class CommonHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.mainbg)
        ImageView mainbg;
        @Bind(R.id.bg1)
        com.facebook.drawee.view.SimpleDraweeView bg1;
        @Bind(R.id.home_collect)
        ImageView homeCollect;
        @Bind(R.id.text1)
        TextView text1;
        @Bind(R.id.rating)
        RatingBar rating;
        @Bind(R.id.shadowbg)
        RelativeLayout shadowbg;

        CommonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Maps a composite score in (0, 10] to half-star steps: each interval (n-1, n] gives n/2
     * stars. A score of 7.3 falls in (7, 8] and shows 4 stars, and exactly 1 shows 0.5. Scores at
     * or below 0 or above 10 match no branch and leave the rating as it was.
     */
    private void setStar(double pComposite, RatingBar pRatingBar) {
        if (pComposite>0&&pComposite<=1){
            pRatingBar.setRating((float) .5);
        }else if (pComposite>1&&pComposite<=2){
            pRatingBar.setRating((float) 1);
        }else if (pComposite>2&&pComposite<=3){
            pRatingBar.setRating((float) 1.5);
        }else if (pComposite>3&&pComposite<=4){
            pRatingBar.setRating((float) 2);
        }else if (pComposite>4&&pComposite<=5){
            pRatingBar.setRating((float) 2.5);
        }else if (pComposite>5&&pComposite<=6){
            pRatingBar.setRating((float) 3);
        }else if (pComposite>6&&pComposite<=7){
            pRatingBar.setRating((float) 3.5);
        }else if (pComposite>7&&pComposite<=8){
            pRatingBar.setRating((float) 4);
        }else if (pComposite>8&&pComposite<=9){
            pRatingBar.setRating((float) 4.5);
        }else if (pComposite>9&&pComposite<=10){
            pRatingBar.setRating((float) 5);
        }
    }

    /**
     * Shows the pavilion as collected and logs the pavilionCollection event; it is called only
     * from the doCollect passed to Utils.collect.
     */
    private void savePavilion(ImageView imageView, HashMap<String, String> hashMap) {
        imageView.setImageResource(R.drawable.home_collect_on);
        MobclickAgent.onEvent(getContext(), "pavilionCollection", hashMap);
    }

    /**
     * Counterpart of savePavilion: restores the uncollected icon and logs
     * cancelPavilionCollection. It is called only from the doCollect passed to
     * Utils.removeCollect.
     */
    private void cancelCollectPavilion(ImageView imageView, HashMap<String, String> hashMap) {
        imageView.setImageResource(R.drawable.home_collect);
        MobclickAgent.onEvent(getContext(), "cancelPavilionCollection", hashMap);
    }

    /**
     * Callback type that receives a list position.
     */
    public interface OnScrollListener {
        public void onScroll(int position);
    }
}
