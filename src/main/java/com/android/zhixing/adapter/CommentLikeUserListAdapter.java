/*
 * Fills a list with records of users who liked a comment. Each row shows the liker's avatar and
 * nickname, the comment text, the date part of the record's creation time, and a cover, title and
 * subtitle for whatever the comment was posted on. The parent's type string picks how the cover
 * and subtitle are read and which screen the cover, title, subtitle and comment text open, while
 * the avatar always opens the liker's profile. Rows are recycled through a holder kept in the
 * view's tag, so every bind rewrites all texts, images and listeners.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.ExhibitionItemsActivity;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.entity.CommentUserLikeListEntity;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows index straight into the list handed to the constructor, so the caller keeps ownership of it
 * and must call notifyDataSetChanged after changing it.
 */
public class CommentLikeUserListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; must be non-null because getCount and getView dereference it.
     */
    List<CommentUserLikeListEntity.ResultEntity.ResultEntitys> result;
    /**
     * Used both to inflate rows and to start activities; starting an activity from a non-activity
     * context needs FLAG_ACTIVITY_NEW_TASK, which the intents here never add.
     */
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions displayImageOptions;

    public CommentLikeUserListAdapter(List<CommentUserLikeListEntity.ResultEntity.ResultEntitys> result, Context context, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        this.result = result;
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
    }

    @Override
    public int getCount() {
        // The row count is simply the list size, so an empty list shows no rows and getView is not
        // called.
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for every position; code needing the entry should read result directly, as
        // getView does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the anonymous click listeners below can capture this row's record.
        final CommentUserLikeListEntity.ResultEntity.ResultEntitys entity = result.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_like_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_comment_content.setText(entity.comment.content);
        viewHolder.tv_head.setText(entity.goodUser.nickname);
        viewHolder.iv_head.setImageURI(ImageTools.getHeadImageUrl(entity.goodUser.headimgurl));
        // Captured for the listeners; parentInfo and its type must be non-null, or the type
        // comparisons below throw.
        final CommentUserLikeListEntity.ResultEntity.ResultEntitys.CommentEntity.ParentInfoEntity parentInfo = entity.comment.parentInfo;
        // Keeps only the text before the first "T": a stamp shaped like YYYY-MM-DDThh:mm:ss
        // becomes YYYY-MM-DD, and a string without "T" is shown whole.
        String t = entity.createdAt.split("T")[0];
        // Logs the shown date at error level on every bind.
        Log.e("tttt",t);
        viewHolder.tv_time_and_info.setText(t);
        // Exhibition parents take the cover from coverUrl and the subtitle from the nested
        // gallery, and all four clickable views open GalleryDetailActivity with the comment's
        // parentId.
        if (parentInfo.type.equals("exhibition")) {
            // The cover address is the stored url followed by whatever
            // Utils.getImageUrlArguments(1f) returns, so coverUrl and its url must be present.
            viewHolder.iv_exhibition.setImageURI(Uri.parse(parentInfo.coverUrl.url + Utils.getImageUrlArguments(1f)));
            viewHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
            viewHolder.tv_name_creator.setText(parentInfo.gallery.nameBase);

            // Listeners are set anew on each bind, replacing the recycled row's old ones, so a
            // click never reaches a previous item's target.
            viewHolder.iv_exhibition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId", entity.comment.parentId));
                }
            });
            viewHolder.tv_exhibition_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId", entity.comment.parentId));

                }
            });
            viewHolder.tv_name_creator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId", entity.comment.parentId));

                }
            });
            viewHolder.tv_comment_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId", entity.comment.parentId));
                }
            });
        } else if (parentInfo.type.equals("exhibition_information")) {
            // Information parents read the cover from cover rather than coverUrl and the subtitle
            // from the flat galleryNameBase field.
            viewHolder.iv_exhibition.setImageURI(Uri.parse(parentInfo.cover.url + Utils.getImageUrlArguments(1f)));
            viewHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
            viewHolder.tv_name_creator.setText(parentInfo.galleryNameBase);

            viewHolder.iv_exhibition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other branches, the objectId passed here is the like record's own
                    // id, sent along with the parent's content URL.
                    context.startActivity(new Intent(context, ZhanxunDetailActivity.class).putExtra("redirectUrl", parentInfo.contentUrl)
                            .putExtra("objectId", entity.objectId));
                }
            });
            viewHolder.tv_exhibition_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, ZhanxunDetailActivity.class).putExtra("redirectUrl", parentInfo.contentUrl)
                            .putExtra("objectId", entity.objectId));
                }
            });
            viewHolder.tv_name_creator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, ZhanxunDetailActivity.class).putExtra("redirectUrl", parentInfo.contentUrl)
                            .putExtra("objectId", entity.objectId));
                }
            });
            viewHolder.tv_comment_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, ZhanxunDetailActivity.class).putExtra("redirectUrl", parentInfo.contentUrl)
                            .putExtra("objectId", entity.objectId));
                }
            });

        } else if (parentInfo.type.equals("book") || parentInfo.type.equals("content")) {
            // Books and contents share one layout and one destination and have no subtitle.
            viewHolder.iv_exhibition.setImageURI(Uri.parse(parentInfo.cover.url + Utils.getImageUrlArguments(1f)));
            viewHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
            // Cleared explicitly because a recycled row may still show the subtitle of the row it
            // last held.
            viewHolder.tv_name_creator.setText("");
            viewHolder.iv_exhibition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the parent's id, content URL and favors count, so all three are read
                    // from parentInfo at click time.
                    context.startActivity(new Intent(context, BookContentActivity.class).putExtra("objectId", parentInfo.objectId)
                            .putExtra("redirectUrl", parentInfo.contentUrl).putExtra("favor", parentInfo.favors));


                }
            });
            viewHolder.tv_exhibition_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, BookContentActivity.class).putExtra("objectId", parentInfo.objectId)
                            .putExtra("redirectUrl", parentInfo.contentUrl).putExtra("favor", parentInfo.favors));

                }
            });
            viewHolder.tv_name_creator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, BookContentActivity.class).putExtra("objectId", parentInfo.objectId)
                            .putExtra("redirectUrl", parentInfo.contentUrl).putExtra("favor", parentInfo.favors));

                }
            });
            viewHolder.tv_comment_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, BookContentActivity.class).putExtra("objectId", parentInfo.objectId)
                            .putExtra("redirectUrl", parentInfo.contentUrl).putExtra("favor", parentInfo.favors));

                }
            });

        } else {
            // Every other type, including unknown ones, falls through here and is treated as an
            // exhibition item, taking its cover from coverUrl.
            viewHolder.iv_exhibition.setImageURI(Uri.parse(parentInfo.coverUrl.url + Utils.getImageUrlArguments(1f)));
            viewHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
            // Cleared for the same recycling reason as in the book branch.
            viewHolder.tv_name_creator.setText("");
            viewHolder.iv_exhibition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // parentInfo.exhibition must be non-null when tapped; the screen receives the
                    // exhibition's id and the item's own id as two separate extras.
                    context.startActivity(new Intent(context, ExhibitionItemsActivity.class).putExtra("objectId", parentInfo.exhibition.objectId)
                            .putExtra("itemId", parentInfo.objectId));
                }
            });
            viewHolder.tv_exhibition_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, ExhibitionItemsActivity.class).putExtra("objectId", parentInfo.exhibition.objectId)
                            .putExtra("itemId", parentInfo.objectId));
                }
            });
            viewHolder.tv_name_creator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, ExhibitionItemsActivity.class).putExtra("objectId", parentInfo.exhibition.objectId)
                            .putExtra("itemId", parentInfo.objectId));
                }
            });
            viewHolder.tv_comment_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, ExhibitionItemsActivity.class).putExtra("objectId", parentInfo.exhibition.objectId)
                            .putExtra("itemId", parentInfo.objectId));
                }
            });
        }
        // The avatar opens the liker's profile in every branch; the nickname text gets no
        // listener, so tapping the name does nothing.
        viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", entity.goodUser.objectId);
                context.startActivity(intent);
            }
        });
        // The same view comes back whether it was inflated or recycled, now bound to this
        // position.
        return convertView;
    }

    /**
     * Caches the seven child views of one inflated row so rebinding skips the lookups; the fields
     * are final because a row's layout never changes.
     */
    class ViewHolder {

        final TextView tv_comment_content;
        final SimpleDraweeView iv_head;
        final TextView tv_name_creator;
        final TextView tv_exhibition_introduce;
        final TextView tv_time_and_info;
        final SimpleDraweeView iv_exhibition;
        final TextView tv_head;

        public ViewHolder(View view) {

            // The two image views are cast from findViewById, so the layout must declare them as
            // SimpleDraweeView or the cast throws.
            iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            tv_head = Utils.getTextView(R.id.tv_head, view);
            iv_exhibition = (SimpleDraweeView) view.findViewById(R.id.iv_exhibition);
            tv_time_and_info = Utils.getTextView(R.id.tv_time_and_info, view);
            tv_exhibition_introduce = Utils.getTextView(R.id.tv_exhibition_introduce, view);
            tv_comment_content = Utils.getTextView(R.id.tv_comment_content, view);
            tv_name_creator = Utils.getTextView(R.id.tv_name_creator, view);
        }
    }
}
