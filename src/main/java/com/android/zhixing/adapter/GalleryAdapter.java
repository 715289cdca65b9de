/*
 * A ListView adapter that shows exhibition results as fixed-size cards. Each card has a cover
 * image, name, price, opening description, category tags, and the gallery name, which gets a
 * distance appended once setLocation has provided the user's position. Rows are recycled through a
 * ViewHolder stored in the convert view's tag. The card height comes from the screen width
 * measured in the constructor. Tapping a card logs an analytics event and opens
 * GalleryDetailActivity. addList appends results and refreshes; clearData empties the list without
 * refreshing.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gallery Adapter
 */
public class GalleryAdapter extends BaseAdapter {

    AMapLocation mAMapLocation;
    Activity mContext;
    List<GalleryAllExhibitionEntity.ResultsEntity> exhibitionAdapterList;
    String TAG = "MyListViewAdapter";
    /**
     * The four tag labels, matched by index to the children of mLinerTags in getView. That layout
     * must have at most four children, and they must be in the same order.
     */
    List<String> list = new ArrayList<>();
    private final float screenWidth;
    private final float screenHeight;
    private final AbsListView.LayoutParams mLayoutParams;
    LatLng localLatlng;

    public GalleryAdapter(Activity pContext) {
        mContext = pContext;
        if (exhibitionAdapterList == null) {
            exhibitionAdapterList = new ArrayList<>();
        }
        DisplayMetrics metrics = ScreenInfo.getScreenInfo(mContext);
        // screenHeight stores the pixel height minus 80.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels - 80;
        // The height is the width times 0.7407407407407407; a 1080-pixel-wide screen gives 1080 ×
        // 0.7407… = 800 pixels.
        mLayoutParams = new AbsListView.LayoutParams((int) screenWidth, (int) (screenWidth * 0.7407407407407407));
        list.add("室内定位");
        list.add("实地展览");
        list.add("线上展览");
        list.add("展览资讯");
    }

    public GalleryAdapter(Activity mContext, List<GalleryAllExhibitionEntity.ResultsEntity> exhibitionAdapterList) {
        this.mContext = mContext;
        // The given list is kept as is, so it must be non-null, and addList and clearData change
        // the caller's list.
        this.exhibitionAdapterList = exhibitionAdapterList;
        DisplayMetrics metrics = ScreenInfo.getScreenInfo(mContext);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels - 80;
        // This constructor adds 80 before scaling: a width of 1080 gives (1160 × 0.7407…) ≈ 859
        // pixels.
        mLayoutParams = new AbsListView.LayoutParams((int) screenWidth, (int) ((80 + screenWidth) * 0.7407407407407407));
        list.add("室内定位");
        list.add("实地展览");
        list.add("线上展览");
        list.add("展览资讯");
    }

    /**
     * Stores the location, derives the LatLng that getView measures from, and publishes the
     * location to MyApplication.aMapLocation. It does not refresh the list, so distances show on
     * rows bound after this call.
     */
    public void setLocation(AMapLocation pAMapLocation) {
        mAMapLocation = pAMapLocation;
        localLatlng = new LatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude());
        MyApplication.aMapLocation = pAMapLocation;
    }

    /**
     * Returns true only when the list is still empty after appending; for example, adding an empty
     * page to an empty list returns true.
     */
    public boolean addList(List<GalleryAllExhibitionEntity.ResultsEntity> pExhibitionAdapterList) {
        exhibitionAdapterList.addAll(pExhibitionAdapterList);
        notifyDataSetChanged();
        if (exhibitionAdapterList.size() > 0)
            return false;
        else
            return true;
    }

    public void clearData() {
        exhibitionAdapterList.clear();
    }

    @Override
    public int getCount() {
        return exhibitionAdapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return exhibitionAdapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GalleryAllExhibitionEntity.ResultsEntity resultsEntity = exhibitionAdapterList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.zhanlan_list_with_bottom, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on each bind so a recycled row opens the entity it now shows.
        viewHolder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                Intent iIntent = new Intent(mContext, GalleryDetailActivity.class);
                iIntent.putExtra("objectId", resultsEntity.objectId);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("展览名", resultsEntity.nameBase);
                MobclickAgent.onEvent(mContext, "recommendExhibition", hashMap);
                GalleryDetailActivity.start(mContext, resultsEntity.objectId);
            }
        });
        GalleryAllExhibitionEntity.ResultsEntity.GalleryEntity iGallery = resultsEntity.gallery;
        // A distance is shown only when the gallery is not named "线上展览", the host screen is not
        // SearchResultActivity, the gallery has a location, and setLocation has been called.
        if (!TextUtils.equals("线上展览", iGallery.name) && !(mContext instanceof SearchResultActivity) && iGallery.location != null && localLatlng != null) {
            float iV = AMapUtils.calculateLineDistance(localLatlng, new LatLng(iGallery.location.lat, iGallery.location.lng));
            String temp = null;
            // Under 1 km the raw float is shown, such as "850.5m". Under 10 km it is formatted to
            // two decimals, so 2345 gives "2.35km". Beyond that, the integer division (int)iV /
            // 1000 truncates, so 23456 gives "23km".
            if (iV < 1000) {
                temp = iV + "m";
            } else if (iV < 10000) {
                temp = String.format("%.2fkm", iV / 1000);
            } else {
                temp = (int) iV / 1000 + "km";
            }
            // This produces text such as "name·2.35km".
            viewHolder.mTvAddress.setText(MessageFormat.format("{0}·{1}", iGallery.name, temp));
            KLog.e(iV);
        } else {
            viewHolder.mTvAddress.setText(iGallery.name);
        }
        // A feeDesc of "-" clears the price text.
        if (!"-".equals(resultsEntity.feeDesc)) {
            viewHolder.mTvPrice.setText(resultsEntity.feeDesc);
        } else {
            viewHolder.mTvPrice.setText("");
        }
        if (resultsEntity.coverUrl != null) {
            Utils.setImageViewProgressive(viewHolder.mImage, resultsEntity.coverUrl.url);
        }
        viewHolder.mTvName.setText(resultsEntity.nameBase);
        // Example: tags of ["实地展览"] make child 1 visible and hide the other children. When tags is
        // null the loop stops at once and leaves the tag views unchanged.
        List<String> tags = (ArrayList) resultsEntity.tag;
        int count = viewHolder.mLinerTags.getChildCount();
        // Show only the tag views whose label appears in the entity's tags
        for (int j = 0; j < count; j++) {
            if (tags == null) {
                break;
            }
            if (tags.contains(list.get(j))) {
                viewHolder.mLinerTags.getChildAt(j).setVisibility(View.VISIBLE);
            } else {
                viewHolder.mLinerTags.getChildAt(j).setVisibility(View.GONE);
            }
        }
        viewHolder.mTvShowTime.setText(resultsEntity.openDesc);

        return convertView;
    }

    /**
     * A non-static inner class, so each holder can read the adapter's mLayoutParams when it is
     * created.
     */
    class ViewHolder {
        @Bind(R.id.image)
        SimpleDraweeView mImage;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.liner_tags)
        LinearLayout mLinerTags;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.iv_time)
        ImageView mIvTime;
        @Bind(R.id.tv_show_time)
        TextView mTvShowTime;
        @Bind(R.id.iv_address)
        ImageView mIvAddress;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.background)
        RelativeLayout mBackground;
        @Bind(R.id.tv_fuck_wuqiong)
        TextView mTvWuQiong;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            // Gives each card the width and height computed in the adapter's constructor.
            mBackground.setLayoutParams(mLayoutParams);
            // The shared typeface is applied to the four text labels once, when the holder is
            // created.
            mTvPrice.setTypeface(MyApplication.getTf());
            mTvName.setTypeface(MyApplication.getTf());
            mTvAddress.setTypeface(MyApplication.getTf());
            mTvShowTime.setTypeface(MyApplication.getTf());
        }
    }
}
