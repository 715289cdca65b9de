/*
 * Feeds a RecyclerView with a list of data rows followed by one footer row holding a progress bar,
 * and asks a listener for more data when the last data row is bound. Row content is left to a
 * BindViewOnCommon callback; the adapter only creates holders and picks row types from the list
 * size. addData appends a page and re-arms the load trigger, while an empty page hides the
 * progress bar and stops further loading. Two jump overloads open detail screens for
 * exhibition-news and gallery-exhibition entries and record an analytics event first.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.entity.ZhanxunEntity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView中的适配器
 * 如果需要制作一个类似这样子的RecyclerView
 * 想要在底部一条线之后出现下滑刷新的效果
 * 可以继承本类来实现特定的功能
 * TextView要实现值的改变
 * 可以实现BindViewOnCommon接口重写bind方法
 * 在bind方法里面根据position绑定需要改变的内容
 */
public class BasePavilionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types returned by getItemViewType; onCreateViewHolder builds a footer holder for any
     * type other than TYPE_COMMON.
     */
    public static final int TYPE_COMMON = 10;
    public static final int TYPE_FOOTER = 11;
    /**
     * 判断View是否可见
     */
    public boolean isVisiable = true;
    /**
     * Fills data rows; when null, data rows are created but left unbound.
     */
    public BindViewOnCommon mBindViewOnCommon;
    /**
     * 加载更多时的监听器
     */
    OnLoadMore mOnLoadMore;
    /**
     * 判断是否需要加载更多
     */
    boolean bLoadMore = false;
    /**
     * 数据集合
     */
    List mEList = new ArrayList();
    /**
     * 上下文
     */
    Context mContext;

    public BasePavilionRecyclerAdapter(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so this call does not apply the layout params of the item
        // layout's root.
        return viewType == TYPE_COMMON ? new ViewHolder(View.inflate(mContext, R.layout.pavilion_details_list_item, null))
                : new FooterViewHolder(View.inflate(mContext, R.layout.pavilion_details_list_footer, null));
    }

    /**
     * 数据之后的最后一个位置是Footer
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 data items, positions 0 to 2 are TYPE_COMMON and position 3 is the footer; an
        // empty list makes position 0 the footer.
        return position == mEList.size() ? TYPE_FOOTER : TYPE_COMMON;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_COMMON) {
            if (mBindViewOnCommon != null) {
                mBindViewOnCommon.bind(holder, position);
            }
        }//如果是尾巴，那么刷新条一直转，直到到了一个空的集合则不可见
        else {
            // isVisiable stays true until addData receives an empty page, so the spinner shows
            // while more pages may still come.
            if (isVisiable) {
                ((FooterViewHolder) holder).progress_bar.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).progress_bar.setVisibility(View.GONE);
            }
        }
        /**
         * position+2==getItemCount() 是最后一条数据的时候就加载更多
         *
         */
        if (position + 2 == getItemCount()) {
            // position + 2 equals the item count only at the last data row: 10 items give a count
            // of 11 and fire at position 9. Clearing bLoadMore here keeps a rebind of that row
            // from requesting again; only a non-empty addData re-arms it. An empty list never
            // fires, since its footer at position 0 gives 0 + 2, not 1.
            if (bLoadMore && mOnLoadMore != null) {
                mOnLoadMore.loadMore();
                bLoadMore = false;
            }
        }
    }

    public void setBindView(BindViewOnCommon pBindView) {
        mBindViewOnCommon = pBindView;
    }

    /**
     * Opens the exhibition-news detail screen for one entry, passing its content URL, id and name
     * (the name under two keys), and logs a recommendZhanxun analytics event keyed by that name
     * before starting the activity.
     */
    public void jump(ZhanxunEntity.ResultsEntity pResultsEntity) {
        Intent intent = new Intent(mContext, ZhanxunDetailActivity.class);
        //获取到展馆的名字到时候传输给ZhanxunDetailActivity
        intent.putExtra("redirectUrl", pResultsEntity.contentUrl);
        intent.putExtra("ExhibitionName", pResultsEntity.nameBase);
        KLog.e(pResultsEntity.nameBase);
        intent.putExtra("objectId", pResultsEntity.objectId);
        intent.putExtra("pavilionname", pResultsEntity.nameBase);

        HashMap<String, String> map = new HashMap<>();
        map.put("展讯", pResultsEntity.nameBase);
        MobclickAgent.onEvent(mContext, "recommendZhanxun", map);
        mContext.startActivity(intent);
    }

    /**
     * Same pattern for gallery exhibitions: redirect URL, name and id go to GalleryDetailActivity,
     * and a recommendExhibition event is logged first.
     */
    public void jump(GalleryAllExhibitionEntity.ResultsEntity pResultsEntity) {
        Intent intent = new Intent(mContext, GalleryDetailActivity.class);
        intent.putExtra("redirectUrl", pResultsEntity.redirectUrl);
        intent.putExtra("ExhibitionName", pResultsEntity.nameBase);
        intent.putExtra("objectId", pResultsEntity.objectId);

        HashMap<String, String> map = new HashMap<>();
        map.put("展览名", pResultsEntity.nameBase);
        MobclickAgent.onEvent(mContext, "recommendExhibition", map);
        mContext.startActivity(intent);
    }


    /**
     * Fills one data row; position indexes the data list and is never the footer position.
     */
    public interface BindViewOnCommon {
        public void bind(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * 数据个数加上一个Footer
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never below 1 while the list exists.
        return mEList == null ? 0 : mEList.size() + 1;
    }


    /**
     * 追加items，空集合表示没有更多数据
     *
     * @param iResultsEntities
     */
    public void addData(List iResultsEntities) {
        // An empty page marks the end: the footer spinner is hidden and loading stays disabled. A
        // non-empty page is appended and re-arms loading for the next time the last row is bound.
        if (iResultsEntities.size() == 0) {
            isVisiable = false;
            bLoadMore = false;
        } else {
            bLoadMore = true;
            mEList.addAll(iResultsEntities);
        }
        notifyDataSetChanged();
    }

    public void setLoadListener(OnLoadMore pLoadListener) {
        mOnLoadMore = (pLoadListener);
    }

    public interface OnLoadMore {
        void loadMore();
    }

    /**
     * Holder for data rows; its text view gets the application's shared typeface.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView;
        final SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mTextView.setTypeface(MyApplication.getTf());
        }
    }

    /**
     * Holder for the footer row; only its progress bar is toggled.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View progress_bar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progress_bar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
