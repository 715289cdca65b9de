/*
 * Binds each GalleryDetail to a row holding its own nested RecyclerView. For every bind it builds
 * a fresh ExhibitionItemRecyclerAdapter, fills it with the entity's content pictures and the
 * entity itself as head data, and later sets the fetched two-comment result as footer data. The
 * holder keeps the scroll listener it attached, so a recycled row swaps that listener instead of
 * stacking another. An optional OnScrollListener is told the position of each row being bound.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.entity.GalleryAllItemEntity;
import com.android.zhixing.entity.GalleryItemTwoCommentEntity;
import com.android.zhixing.model.SecondGradeModel;

import java.util.List;

import rx.functions.Action1;

public class ExhibitionItemsAdapter extends BaseAutoLoadAdapter<GalleryAllItemEntity.GalleryDetail, ExhibitionItemsAdapter.CommonHolder> {

    OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public ExhibitionItemsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public CommonHolder getCommonHolder() {
        return new CommonHolder(View.inflate(context, R.layout.item_exhibition_item, null));
    }


    @Override
    public void setCommonImp(CommonHolder holder, final int position, List<GalleryAllItemEntity.GalleryDetail> dataList) {
        // Fires on every bind, not on actual scrolling, so the listener receives the position of
        // each row as it is bound.
        if (onScrollListener != null) {
            onScrollListener.onScroll(position);
        }
        final GalleryAllItemEntity.GalleryDetail entity = dataList.get(position);
        // A new inner adapter is made per bind, so a recycled holder drops whatever the previous
        // entity showed.
        final ExhibitionItemRecyclerAdapter exhibitionItemRecyclerAdapter = new ExhibitionItemRecyclerAdapter(context);
        RecyclerView.LayoutManager layoutManager;
        // One span with vertical orientation makes the staggered grid lay the pictures out as a
        // single column.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        holder.recyclerExhibitionItem.setLayoutManager(layoutManager);
        holder.recyclerExhibitionItem.setAdapter(exhibitionItemRecyclerAdapter);
        exhibitionItemRecyclerAdapter.setDataList(entity.contentPicArr);
        exhibitionItemRecyclerAdapter.setHeadData(entity);
        // Holders are recycled, so the previous listener must come off first; without this, each
        // rebind would add one more listener to the same inner list.
        if (holder.scrollListener != null) {
            holder.recyclerExhibitionItem.removeOnScrollListener(holder.scrollListener);
        }
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Vertical scrolling: keep the outer container from stealing the touch events
                if (Math.abs(dx) < Math.abs(dy)) {
                    // For example, dx=2 and dy=10 counts as vertical, so the inner list's
                    // grandparent is asked not to intercept the gesture; a mostly horizontal move
                    // such as dx=10, dy=2 leaves interception alone.
                    recyclerView.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        };
        holder.recyclerExhibitionItem.addOnScrollListener(holder.scrollListener);
        // The cast means the context given to the constructor must be an Activity, or this throws
        // ClassCastException. The result goes to the adapter captured above, not to whatever the
        // holder shows when it arrives.
        SecondGradeModel.fetchExhibitionItemTwoComment((Activity) context, entity.objectId).subscribe(new Action1<GalleryItemTwoCommentEntity>() {
            @Override
            public void call(GalleryItemTwoCommentEntity galleryItemTwoCommentEntity) {
                exhibitionItemRecyclerAdapter.setFooterData(galleryItemTwoCommentEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the stack trace is only printed, and the inner adapter never receives
                // footer data.
                throwable.printStackTrace();
            }
        });
    }

    static class CommonHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recycler_exhibition_item)
        RecyclerView recyclerExhibitionItem;

        /**
         * The listener currently attached to recyclerExhibitionItem; it is null until the holder's
         * first bind.
         */
        RecyclerView.OnScrollListener scrollListener;

        CommonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback that receives the position passed to setCommonImp for each bound row.
     */
    public interface OnScrollListener {
        void onScroll(int position);
    }
}
