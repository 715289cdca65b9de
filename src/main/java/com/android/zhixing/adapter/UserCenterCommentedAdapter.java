/*
 * Shows a user's comments in a list, loading cover images with Universal Image Loader. Comments on
 * exhibitions link to the gallery and pavilion screens, and other comments show static text.
 * Display times live in a parallel list that only notifyDataSetChanged rebuilds, and getView reads
 * it by position. When isSelf is true, the trash icon opens a confirm dialog through Utils. On
 * success the row is removed from the shared results list and notifyDataSetChanged refreshes both
 * the rows and the time cache.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.entity.UserCommentedEntity;
import com.android.zhixing.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserCenterCommentedAdapter extends BaseAdapter {

    /**
     * Display times indexed like userCommentedEntityResults. It stays empty until
     * notifyDataSetChanged first runs.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Shared with the caller by reference. Deleting a row here also removes it from the caller's
     * list.
     */
    List<UserCommentedEntity.ResultsEntity> userCommentedEntityResults;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions displayImageOptions;

    public UserCenterCommentedAdapter(List<UserCommentedEntity.ResultsEntity> userCommentedEntityResults, Context context, ImageLoader imageLoader, DisplayImageOptions displayImageOptions,boolean isSelf) {
        this.userCommentedEntityResults = userCommentedEntityResults;
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
        this.isSelf = isSelf;
    }
    boolean isSelf = false;
    @Override
    public int getCount() {
        // Unlike getView's other inputs, nothing here checks for null, so the results list must be
        // non-null before the adapter is attached.
        return userCommentedEntityResults.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserCommentedEntity.ResultsEntity resultsEntity = userCommentedEntityResults.get(position);
        ViewHolder viewHolder;
        // Recycled views are cast straight to ViewHolder. This works because every row this
        // adapter inflates is tagged with one.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_center_commented_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (isSelf) {
            viewHolder.iv_trash.setImageResource(R.drawable.trash);
        } else {
            viewHolder.iv_trash.setImageBitmap(null);
        }
        // The delete callback removes by the position captured at bind time. It then calls this
        // adapter's notifyDataSetChanged, which also rebuilds the time list so indexes stay
        // aligned.
        viewHolder.iv_trash.setOnClickListener(!isSelf ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.dialogTrashComment(context, resultsEntity.objectId, new Utils.OnTrashCommentListener() {
                    @Override
                    public void trashCommentSuccess() {
                        // The size check skips the removal on an already empty list; a failed
                        // delete leaves the list unchanged.
                        if (userCommentedEntityResults.size() > 0) {
                            userCommentedEntityResults.remove(position);
                            UserCenterCommentedAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void trashCommentFailure() {

                    }
                });
            }
        });
        viewHolder.tv_comment_content.setText(resultsEntity.content);
        // Calling equals on type throws if parentInfo or its type is null.
        if (resultsEntity.parentInfo.type.equals("exhibition")) {
            imageLoader.displayImage(resultsEntity.parentInfo.coverUrl.url, viewHolder.iv_exhibition);
            // The label reads list by position, so the time cache must be rebuilt after every
            // change to the results.
            viewHolder.tv_time_and_info.setText(String.format("%s  评论了展览", list.get(position)));
            viewHolder.tv_exhibition_introduce.setText(resultsEntity.parentInfo.nameBase);
            viewHolder.tv_name_creator.setText(resultsEntity.parentInfo.gallery.nameBase);
            viewHolder.iv_exhibition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image and title open the gallery screen with the comment's parentId. The
                    // name line opens the pavilion screen with the gallery's own objectId and
                    // name.
                    context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId", resultsEntity.parentId));
                }
            });
            viewHolder.tv_exhibition_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId", resultsEntity.parentId));
                }
            });
            viewHolder.tv_name_creator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PavilionDetailsActivity.class).putExtra("objectId", resultsEntity.parentInfo.gallery.objectId).putExtra("pavilionName", resultsEntity.parentInfo.gallery.nameBase));
                }
            });


        } else {
            // Rows of any other type read the cover from parentInfo.exhibition and clear any click
            // listeners.
            viewHolder.iv_exhibition.setOnClickListener(null);
            viewHolder.tv_exhibition_introduce.setOnClickListener(null);
            viewHolder.tv_name_creator.setOnClickListener(null);
            // The cover comes from the nested exhibition, so non-exhibition parents need
            // exhibition and coverUrl set or this line throws.
            imageLoader.displayImage(resultsEntity.parentInfo.exhibition.coverUrl.url, viewHolder.iv_exhibition);
            viewHolder.tv_time_and_info.setText(String.format("%s  评论了展品", list.get(position)));
            viewHolder.tv_exhibition_introduce.setText(resultsEntity.parentInfo.nameBase);
            viewHolder.tv_name_creator.setText(resultsEntity.parentInfo.creator);
        }


        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The row refresh is requested first and the time cache rebuilt right after in the same
        // call, before any row is bound again.
        super.notifyDataSetChanged();
        list.clear();
        for (int i = 0; i < userCommentedEntityResults.size(); i++) {
            list.add(Utils.getDisplayTime(userCommentedEntityResults.get(i).createdAt));
        }
    }

    /**
     * Finds the six row views once per inflated layout, so rebinding a recycled row costs no
     * lookups.
     */
    class ViewHolder{
        final ImageView iv_exhibition ;
        final ImageView iv_trash ;
        final TextView tv_time_and_info ;
        final TextView tv_exhibition_introduce ;
        final TextView tv_comment_content ;
        final TextView tv_name_creator ;

        public ViewHolder(View view) {
            iv_exhibition = (ImageView) view.findViewById(R.id.iv_exhibition);
            iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
            tv_time_and_info = (TextView) view.findViewById(R.id.tv_time_and_info);
            tv_exhibition_introduce = (TextView) view.findViewById(R.id.tv_exhibition_introduce);
            tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
            tv_name_creator = (TextView) view.findViewById(R.id.tv_name_creator);
        }
    }

}
