/*
 * Feeds a RecyclerView with a header row built from a TopicHeaderBean and common rows built from a
 * list of sub items, through the hooks of BaseHeaderAdapter. getHeaderHolder and getCommonHolder
 * inflate the rows, and setHeaderImp and setCommonImp fill them. Each common row shows a cover,
 * name, price, opening text, tag markers and an address line. When the gallery has coordinates,
 * the address line adds the distance from the stored device location. Tapping a row's background
 * goes through zhanxunIntent, which picks the detail screen from the item's type and reports an
 * analytics event.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.base.BaseHeaderAdapter;
import com.android.zhixing.event.TopicHeaderBean;
import com.android.zhixing.model.bean.TopicListBean;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TopicListAdapter extends BaseHeaderAdapter<TopicHeaderBean,
        TopicListBean.ResultsBean.SubItemsBean, TopicListAdapter.HeaderHolder, TopicListAdapter.CommonHolder> {

    /**
     * Tag labels in the order of the tag row's children; label i decides the visibility of child
     * i.
     */
    List<String> list = new ArrayList<String>();
    private final RelativeLayout.LayoutParams mLayoutParams;

    public TopicListAdapter(Context context) {
        super(context);
        list.add("室内定位");
        list.add("实地展览");
        list.add("线上展览");
        list.add("展览资讯");

        // Row background size: full screen width by (width + 80) * 0.7407407407407407, truncated,
        // so a 1080-pixel screen gives 1080x859. One instance is shared by every CommonHolder.
        mLayoutParams = new RelativeLayout.LayoutParams(MyApplication.getScreenWidth(), (int) ((MyApplication.getScreenWidth() + 80) * 0.7407407407407407));
    }

    @Override
    public HeaderHolder getHeaderHolder() {
        return new HeaderHolder(View.inflate(context, R.layout.item_header_topic_list, null));
    }

    @Override
    public void setHeaderImp(HeaderHolder header, int position, TopicHeaderBean topicHeaderBean) {
        // A null header bean leaves the header views as they were.
        if (topicHeaderBean != null) {
            header.image.setImageURI(topicHeaderBean.banner);
            header.content.setText(topicHeaderBean.content);
            header.contentHeader.setText(topicHeaderBean.header);
        }
    }

    @Override
    public CommonHolder getCommonHolder() {
        return new CommonHolder(View.inflate(context, R.layout.zhanlan_list_with_bottom, null));
    }


    @Override
    public void setCommonImp(CommonHolder header, int position, List<TopicListBean.ResultsBean.SubItemsBean> dataList) {
        final TopicListBean.ResultsBean.SubItemsBean subItemsBean = dataList.get(position);
        // A new listener is set on each bind, so a recycled row opens the item it now shows.
        header.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhanxunIntent(subItemsBean);
            }
        });
        TopicListBean.ResultsBean.SubItemsBean.GalleryBean galleryBean = subItemsBean.gallery;

        // The distance is added only when the gallery name is not "线上展览" and FeedbackAPI.mContext
        // is not a SearchResultActivity. Otherwise the row shows just the name.
        if (!TextUtils.equals("线上展览", galleryBean.name) && !(FeedbackAPI.mContext instanceof SearchResultActivity)) {
            if (galleryBean.location == null) {
                header.mTvAddress.setText(galleryBean.name);
            } else {

                // MyApplication.aMapLocation must be non-null whenever the gallery has a location;
                // the result is a straight-line distance in metres.
                float metres = AMapUtils.calculateLineDistance(new LatLng(MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude()), new LatLng(galleryBean.location.lat, galleryBean.location.lng));
                String format;
                // Below 1 km the raw float is printed, as in 523.4m. Below 10 km it gets two
                // decimals, so 2345.6 gives 2.35km.
                if (metres < 1000) {
                    format = metres + "m";
                } else if (metres < 10000) {
                    format = String.format(Locale.CHINA, "%.2fkm", metres / 1000);
                } else {
                    // The cast binds to metres before the division, so this is integer division:
                    // 12345.6 gives 12km.
                    format = String.valueOf((int) metres / 1000 + "km");
                }

                header.mTvAddress.setText(MessageFormat.format("{0}·{1}", galleryBean.name,
                        format));
                KLog.e(metres);
            }
        } else {
            header.mTvAddress.setText(galleryBean.name);
        }

        // A feeDesc of "-" clears the price view.
        if (!"-".equals(subItemsBean.feeDesc)) {
            header.mTvPrice.setText(subItemsBean.feeDesc);
        } else {
            header.mTvPrice.setText("");
        }
        // A null cover skips loading and clears the image view.
        if (subItemsBean.cover != null)
            Utils.setImageViewProgressive(header.mImage, subItemsBean.cover.url);
        else
            header.mImage.setController(null);
        header.mTvName.setText(subItemsBean.nameBase);

        // As with the labels above, tag must be an ArrayList or null. The tag row must not have
        // more children than list has labels.
        ArrayList<String> tagList = (ArrayList<String>) subItemsBean.tag;
        int childCount = header.mLinerTags.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (tagList != null && tagList.contains(list.get(i))) {
                header.mLinerTags.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                header.mLinerTags.getChildAt(i).setVisibility(View.GONE);
            }
        }
        header.mTvShowTime.setText(subItemsBean.openDesc);
    }


    private void zhanxunIntent(TopicListBean.ResultsBean.SubItemsBean subItemsBean) {
        // Items without a type open the information detail and send no analytics event.
        if (subItemsBean.type == null) {
            ZhanxunDetailActivity.start(context, subItemsBean.objectId, subItemsBean.contentUrl, subItemsBean.link);
        } else {
            switch (subItemsBean.type) {
                case "exhibition":
                    // context must be an Activity here because of the cast.
                    GalleryDetailActivity.start((Activity) context, subItemsBean.objectId);
                    break;
                case "exhibition_information":
                    ZhanxunDetailActivity.start(context, subItemsBean.objectId, subItemsBean.contentUrl, subItemsBean.link);
                    break;
            }
            // The event is sent for any non-null type, including types that match neither case and
            // open nothing.
            HashMap<String, String> map = new HashMap<>();
            map.put("展讯", subItemsBean.nameBase);
            MobclickAgent.onEvent(FeedbackAPI.mContext, "recommendZhanxun", map);
        }
    }

    /**
     * Static, since it needs nothing from the adapter. The typefaces are set after
     * ButterKnife.bind because the fields are null until then.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        SimpleDraweeView image;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.content_header)
        TextView contentHeader;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


            content.setTypeface(MyApplication.getTf());
            contentHeader.setTypeface(MyApplication.getTf());

        }
    }

    /**
     * Not static, because its constructor reads the outer adapter's mLayoutParams.
     */
    class CommonHolder extends RecyclerView.ViewHolder {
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

        CommonHolder(View convertView) {
            super(convertView);
            // bind must run first, or the field accesses below would hit null.
            ButterKnife.bind(this, convertView);
            mBackground.setLayoutParams(mLayoutParams);
            mTvPrice.setTypeface(MyApplication.getTf());
            mTvName.setTypeface(MyApplication.getTf());
            mTvAddress.setTypeface(MyApplication.getTf());
            mTvShowTime.setTypeface(MyApplication.getTf());
        }


    }

}
