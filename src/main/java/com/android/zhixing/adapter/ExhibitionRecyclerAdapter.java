/*
 * Shows exhibition results as image-and-name rows, followed by a single footer row with a progress
 * bar. addData appends each page and re-arms bLoadMore. Binding the last data row while that flag
 * is set calls OnLoadMore.loadMore once and clears the flag until the next non-empty page arrives.
 * An empty page hides the footer's progress bar and stops further loading. Tapping a row's image
 * or name logs an analytics event and opens GalleryDetailActivity for that exhibition.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExhibitionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    public static final int TYPE_COMMON = 10;
    public static final int TYPE_FOOTER = 11;
    /**
     * Drives the footer's progress bar. It is cleared by the first empty page, and nothing here
     * sets it back to true.
     */
    public boolean isVisiable = true;
    /**
     * Guards the load trigger so loadMore runs at most once per page added.
     */
    boolean bLoadMore = false;
    List<GalleryAllExhibitionEntity.ResultsEntity> mResultsEntities = new ArrayList();
    OnLoadMore mOnLoadMore;

    public ExhibitionRecyclerAdapter(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_COMMON gets the footer layout.
        return viewType == TYPE_COMMON ? new ViewHolder(View.inflate(mContext, R.layout.pavilion_details_list_item, null)) : new FooterViewHolder(View.inflate(mContext, R.layout.pavilion_details_list_footer, null));
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last entity. With 3 entities, positions 0 to 2 are common
        // rows and position 3 is the footer.
        return position == mResultsEntities.size() ? TYPE_FOOTER : TYPE_COMMON;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int position) {
        if (getItemViewType(position) == TYPE_COMMON) {
            // The cover URI built next appends a query whose width is getScreenWidth() / 1.0, a
            // double, so a width of 1080 is written as 1080.0.
            final GalleryAllExhibitionEntity.ResultsEntity iResultsEntity = mResultsEntities.get(position);
            ((ViewHolder) pHolder).image.setImageURI(Uri.parse(iResultsEntity.coverUrl.url + "?imageMogr2/thumbnail/" + (MyApplication.getScreenWidth() / 1.0) + "/interlace/1"));
            ((ViewHolder) pHolder).mTextView.setText(iResultsEntity.nameBase);
            ((ViewHolder) pHolder).image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    jump(iResultsEntity);
                }
            });
            ((ViewHolder) pHolder).mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    jump(iResultsEntity);
                }
            });
        } else {
            // The footer shows its spinner until an empty page has arrived through addData.
            if (isVisiable) {
                ((FooterViewHolder) pHolder).progress_bar.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) pHolder).progress_bar.setVisibility(View.GONE);
            }
        }
        // getItemCount is size + 1, so this holds when position == size - 1, the last data row.
        // With 5 entities, binding position 4 gives 4 + 2 == 6 and triggers loadMore.
        if (position + 2 == getItemCount() && bLoadMore && mOnLoadMore != null) {
            mOnLoadMore.loadMore();
            bLoadMore = false;
        }
    }

    /**
     * Passes redirectUrl, the name and objectId as extras, logs a "recommendExhibition" event
     * keyed by the exhibition name, then starts the detail screen.
     */
    private void jump(GalleryAllExhibitionEntity.ResultsEntity pResultsEntity) {
        Intent intent = new Intent(mContext, GalleryDetailActivity.class);
        intent.putExtra("redirectUrl", pResultsEntity.redirectUrl);
        intent.putExtra("ExhibitionName", pResultsEntity.nameBase);
        intent.putExtra("objectId", pResultsEntity.objectId);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("展览名",pResultsEntity.nameBase);
        MobclickAgent.onEvent(mContext, "recommendExhibition",hashMap);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so even an empty list yields a single footer row.
        return mResultsEntities == null ? 0 : mResultsEntities.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final SimpleDraweeView image;
        private final TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
            // Applies the application's shared typeface to each name label when the holder is
            // created.
            mTextView.setTypeface(MyApplication.getTf());
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View progress_bar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progress_bar = itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * iResultsEntities must be non-null, since size() is called on it. An empty page ends paging:
     * the footer spinner hides and loading stays disarmed. A non-empty page is appended and
     * re-arms the trigger. Either way the whole list is refreshed.
     */
    public void addData(List<GalleryAllExhibitionEntity.ResultsEntity> iResultsEntities) {
        if (iResultsEntities.size() == 0) {
            isVisiable = false;
            bLoadMore = false;
        } else {
            bLoadMore = true;
            mResultsEntities.addAll(iResultsEntities);
        }
        notifyDataSetChanged();
    }

    public void setLoadListener(OnLoadMore pLoadListener) {
        mOnLoadMore = pLoadListener;
    }

    public interface OnLoadMore {
        void loadMore();
    }
}
