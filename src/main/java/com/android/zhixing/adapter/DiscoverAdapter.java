/*
 * Feeds a list of discover items, each drawn from a DiscoverEntity.ResultsEntity, and routes taps
 * to detail screens by item type. Callers fill the backing list through addData and clearData, and
 * may pass the device location through setLocation. getView recycles rows through ViewHolder and
 * fills in the text, cover and tag badges; when both points are known it also shows the distance
 * from that location to the item's gallery. Tapping the cover calls ZhanxunIntent, which opens the
 * matching activity and records an analytics event. The Context must be an Activity, because both
 * the constructor and the exhibition branch cast it.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverAdapter extends BaseAdapter {

    List<DiscoverEntity.ResultsEntity> dataList;
    /**
     * Tag labels in the same order as the children of the row's tag container; getView matches
     * child i against entry i.
     */
    List<String> list = new ArrayList<>();
    Context mContext;
    /**
     * Shared by every row's cover image: full screen width and roughly 0.74 times that width as
     * height, so a 1080 px wide screen gives a cover about 800 px tall.
     */
    private final RelativeLayout.LayoutParams mLayoutParams;
    AMapLocation mAMapLocation;
    LatLng localLatlng;

    public DiscoverAdapter(Context pContext) {
        this.mContext = pContext;
        DisplayMetrics mScreenInfo = ScreenInfo.getScreenInfo((Activity)mContext);
        mLayoutParams = new RelativeLayout.LayoutParams(mScreenInfo.widthPixels, (int) (mScreenInfo.widthPixels * 0.7407407407407407) );
        if (null == dataList){
            dataList = new ArrayList<>();
        }
        list.add("室内定位");
        list.add("实地展览");
        list.add("线上展览");
        list.add("展览资讯");
    }

    /**
     * Distances can appear only after this is called; until then localLatlng stays null and every
     * row shows the gallery name without a distance. It does not refresh the list, so rows already
     * on screen change only when they are redrawn.
     */
    public void setLocation(AMapLocation pAMapLocation) {
        this.mAMapLocation = pAMapLocation;

        KLog.e("-------" + pAMapLocation.getLatitude() + "----" + pAMapLocation.getLongitude());
        localLatlng = new LatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude());
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, and returns true only when the list is still empty after the
     * append, for example after a first page with no results.
     */
    public boolean addData(List<DiscoverEntity.ResultsEntity> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
        return this.dataList.size() > 0 ? false : true;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        final DiscoverEntity.ResultsEntity resultsEntity = dataList.get(position);
        if (null == convertView){
            convertView = View.inflate(mContext, R.layout.zhanxun_list_with_bottom, null);
             mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mTv_name.setText(resultsEntity.nameBase);
        mViewHolder.mTvShowTime.setText(resultsEntity.openDesc);

        // A fee of exactly "-" is shown as blank text.
        if (!"-".equals(resultsEntity.feeDesc)){
            mViewHolder.mTv_price.setText(resultsEntity.feeDesc);
        }else {
            mViewHolder.mTv_price.setText("");
        }

        KLog.e(localLatlng == null);

        // Reset first because a recycled row may still show it from a previous item; the branches
        // below show it again only when no distance is computed.
        if (mViewHolder.mTvWuQiong.getVisibility() == View.VISIBLE){
            mViewHolder.mTvWuQiong.setVisibility(View.GONE);
        }

        DiscoverEntity.ResultsEntity.GalleryBean gallery = resultsEntity.gallery;
        mViewHolder.mTvArea.setText(gallery.city);

        // Book and content items hide both the time row and the address row; every other type,
        // including null, shows them.
        if (TextUtils.equals(resultsEntity.type,"book") || TextUtils.equals(resultsEntity.type,"content")){
            mViewHolder.mRelative_time.setVisibility(View.GONE);
            mViewHolder.mRelativeDiscover_info.setVisibility(View.GONE);
        }else {
            mViewHolder.mRelative_time.setVisibility(View.VISIBLE);
            mViewHolder.mRelativeDiscover_info.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(resultsEntity.type, "exhibition")) {
//          展览
            mViewHolder.ivExhibitionIcon.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.ivExhibitionIcon.setVisibility(View.GONE);
        }

        // A gallery named "线上展览", the same literal as the third tag label, never gets a distance.
        // Other galleries get one only when both the gallery location and the device location are
        // known; otherwise the address shows just the name followed by a dot separator.
        if (!"线上展览".equals(gallery.name)){
            if (gallery.location == null || localLatlng == null){
                mViewHolder.mTvWuQiong.setVisibility(View.VISIBLE);
                mViewHolder.mTvAddress.setText(MessageFormat.format("{0}·",gallery.name));
            }else {
                KLog.e("local lat= " + localLatlng.latitude + "" + "  local lng= " + localLatlng.longitude + "" +"   location lat= " + gallery.location.lat + "  location lng= " + gallery.location.lng);
                float pDistance = AMapUtils.calculateLineDistance(localLatlng, new LatLng(gallery.location.lat, gallery.location.lng));
                String s;
                // Under 1 km the raw float in metres is shown, so 800.5 gives "800.5m". Under 10
                // km two decimals are shown, so 2345.6 gives "2.35km". Beyond that, integer
                // division truncates, so 15300 gives "15km".
                if (pDistance < 1000){
                    s = pDistance +"m";
                }else if (pDistance < 10000){
                    s = String.format("%.2fkm", pDistance / 1000);
                }else {
                    s = (int)pDistance / 1000 +"km";
                }

                mViewHolder.mTvAddress.setText(MessageFormat.format("{0}·{1}",gallery.name,s));
                KLog.e(pDistance);
            }
        }else {
            mViewHolder.mTvWuQiong.setVisibility(View.VISIBLE);
            mViewHolder.mTvAddress.setText(MessageFormat.format("{0}·",gallery.name));
        }

        Utils.setImageViewProgressive(mViewHolder.mImage, resultsEntity.cover.url);
        //点击展讯布告栏
        mViewHolder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhanxunIntent(resultsEntity,v);
            }
        });


        ArrayList<String> tags = (ArrayList<String>)resultsEntity.tag;
        int childCount = mViewHolder.mLinearTags.getChildCount();
        // When tag is null the whole container is hidden. Otherwise the container is shown, and
        // each child stays visible only if its matching label is in the item's tags; tags holding
        // only "实地展览" leave just child 1 visible.
        for (int i = 0; i < childCount ; i++){
            if (tags == null){
                mViewHolder.mLinearTags.setVisibility(View.GONE);
                break;
            }
            mViewHolder.mLinearTags.setVisibility(View.VISIBLE);
            if (tags.contains(list.get(i))) {
                mViewHolder.mLinearTags.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mLinearTags.getChildAt(i).setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * A null type opens ZhanxunDetailActivity and skips the analytics event. A non-null type is
     * switched on; a type matching no case opens nothing but still records "recommendZhanxun" with
     * the item's nameBase.
     */
    public void ZhanxunIntent(final DiscoverEntity.ResultsEntity resultsEntity, View pView) {
        if (null == resultsEntity.type){
            ZhanxunDetailActivity.start(mContext, resultsEntity.objectId, resultsEntity.contentUrl, resultsEntity.link);
        }else {
            switch (resultsEntity.type){
                case "book":
                case "content":
                    // Book and content items dereference group for its objectId, so these types
                    // need group to be non-null.
                    BookContentActivity.start(mContext, resultsEntity.objectId,
                            resultsEntity.contentUrl,
                            resultsEntity.isFavor,
                            resultsEntity.link,resultsEntity.group.objectId
                    );
                    break;
                case "exhibition":
                    GalleryDetailActivity.start((Activity) mContext, resultsEntity.objectId);
                    break;
                case "exhibition_information":
                    ZhanxunDetailActivity.start(mContext, resultsEntity.objectId, resultsEntity.contentUrl,resultsEntity.link);
                    break;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("展讯", resultsEntity.nameBase);
            MobclickAgent.onEvent(mContext, "recommendZhanxun", map);
        }

    }

    class ViewHolder{

        @Bind(R.id.liner_tags)
        LinearLayout mLinearTags;
        @Bind(R.id.tv_show_time)
        TextView mTvShowTime;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.image)
        SimpleDraweeView mImage;
        @Bind(R.id.tv_name)
        TextView mTv_name;
        @Bind(R.id.tv_price)
        TextView mTv_price;
        @Bind(R.id.tv_area)
        TextView mTvArea;
        @Bind(R.id.relative_address)
        RelativeLayout mRelativeDiscover_info;
        @Bind(R.id.relative_time)
        RelativeLayout mRelative_time;
        @Bind(R.id.tv_fuck_wuqiong)
        TextView mTvWuQiong;
        @Bind(R.id.iv_type)
        ImageView ivExhibitionIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            mImage.setLayoutParams(mLayoutParams);

            mTv_name.setTypeface(MyApplication.getTf());
            mTv_price.setTypeface(MyApplication.getTf());
            mTvAddress.setTypeface(MyApplication.getTf());
            mTvArea.setTypeface(MyApplication.getTf());
            mTvShowTime.setTypeface(MyApplication.getTf());
            mTvWuQiong.setTypeface(MyApplication.getTf());
        }
    }
}
