/*
 * Backs a list of a user's comments. Each row shows the comment text, a trash icon when isSelf is
 * true, and a summary of what was commented on: cover image, a time label, a title and a gallery
 * or creator name, chosen by the parent's type string. Display times are kept in commentTimeList,
 * which only notifyDataSetChanged fills; getView reads it by position, so it must be called after
 * the results change and before rows are bound. getView clears every view and listener before
 * filling them, and taps lead either to detail screens through OnItemsClickListener or to
 * UserCommentTrashActivity through ExhibitionClickListener.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.ExhibitionItemsActivity;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.UserCommentTrashActivity;
import com.android.zhixing.entity.UserCommentedEntity;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes show up here once
     * notifyDataSetChanged runs. A null list counts as zero rows in getCount.
     */
    List<UserCommentedEntity.ResultsEntity> userCommentedEntityResults ;
    Activity context;

    public UserCenterAdapter(List<UserCommentedEntity.ResultsEntity> userCommentedEntityResults, Activity context, boolean isSelf) {
        this.userCommentedEntityResults = userCommentedEntityResults;
        this.context = context;
        this.isSelf = isSelf;
    }

    /**
     * Field initializers run before the constructor body, so this false is overwritten by the
     * constructor argument and only matters in that brief window.
     */
    boolean isSelf = false;

    @Override
    public int getCount() {
        return userCommentedEntityResults == null ? 0 : userCommentedEntityResults.size();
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
        // A recycled row whose tag is not a CommentHolder, such as a null tag, is dropped and a
        // fresh one inflated, so the cast below cannot fail.
        if(convertView != null && !(convertView.getTag() instanceof CommentHolder)){
            convertView= null;
        }
        // Looking up by position throws if position is out of range; ListView only asks for
        // positions below getCount.
        final UserCommentedEntity.ResultsEntity resultsEntity = userCommentedEntityResults.get(position);
        CommentHolder commentHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_center_commented_list_item, null);
            commentHolder = new CommentHolder(convertView);
            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CommentHolder) convertView.getTag();
        }

        if (isSelf) {
            commentHolder.iv_trash.setImageResource(R.drawable.trash);
        } else {
            commentHolder.iv_trash.setImageBitmap(null);
        }
        // The trash listener is attached only when isSelf, like the icon.
        commentHolder.iv_trash.setOnClickListener(!isSelf ? null : new ExhibitionClickListener(resultsEntity,position));
        commentHolder.tv_comment_content.setText(resultsEntity.content);
        // Every view and listener is reset first because rows are recycled. Branches that fill
        // nothing, such as "video" or an exhibition with no cover, would otherwise show the
        // previous item's image, text and tap targets. The Uri cast picks a single setImageURI
        // overload for the null.
        commentHolder.iv_exhibition.setImageURI((Uri) null);
        commentHolder.tv_time_and_info.setText(null);
        commentHolder.tv_exhibition_introduce.setText(null);
        commentHolder.tv_name_creator.setText(null);
        commentHolder.tv_exhibition_introduce.setOnClickListener(null);
        commentHolder.tv_name_creator.setOnClickListener(null);
        commentHolder.tv_comment_content.setOnClickListener(null);
        commentHolder.iv_exhibition.setOnClickListener(null);
        UserCommentedEntity.ResultsEntity.ParentInfoEntity parentInfo = resultsEntity.parentInfo;
        // Switching on a String throws NullPointerException when type is null, so every result
        // needs a parentInfo with a type.
        switch (parentInfo.type){
            case "exhibition":
                // With no cover the row returns with only the trash icon and comment text updated;
                // the other views stay cleared.
                if(parentInfo.coverUrl == null) return convertView;
                Utils.setImageViewProgressive(commentHolder.iv_exhibition, parentInfo.coverUrl.url);
                // commentTimeList.get(position) needs notifyDataSetChanged to have run since the
                // last change to the results. For example, with 3 results and only 2 cached times,
                // position 2 throws IndexOutOfBoundsException.
                commentHolder.tv_time_and_info.setText(String.format("%s  评论了展览", commentTimeList.get(position)));
                commentHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
                commentHolder.tv_name_creator.setText(parentInfo.gallery.nameBase);
                commentHolder.tv_exhibition_introduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title and gallery-name taps pass the comment's parentId, while the
                        // image and comment text below go through OnItemsClickListener with
                        // parentInfo.objectId.
                        context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId",resultsEntity.parentId));
                    }
                });
                commentHolder.tv_name_creator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("objectId",resultsEntity.parentId));
                    }
                });
                // Link and content URL are null for exhibitions because the "exhibition" route in
                // OnItemsClickListener uses only objectId.
                commentHolder.tv_comment_content.setOnClickListener(new OnItemsClickListener(parentInfo.type,null,null,context,parentInfo.objectId));
                commentHolder.iv_exhibition.setOnClickListener(new OnItemsClickListener(parentInfo.type,null,null,context,parentInfo.objectId));
                break;
            case "content":
            case "book":
                // Book and content parents take their image from cover, while exhibitions and the
                // default case use coverUrl.
                Utils.setImageViewProgressive(commentHolder.iv_exhibition, parentInfo.cover.url);
                commentHolder.tv_time_and_info.setText(String.format("%s  评论了展品", commentTimeList.get(position)));
                commentHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
                commentHolder.tv_name_creator.setText(parentInfo.creator);
                // The comment's own text is passed as both link and content URL, and the listener
                // forwards them to the detail screen.
                commentHolder.tv_comment_content.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                commentHolder.tv_name_creator.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                commentHolder.iv_exhibition.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                break;
            // Here the second line shows galleryNameBase rather than creator, and all four views
            // open the same detail screen.
            case "exhibition_information"://展讯
                 Utils.setImageViewProgressive(commentHolder.iv_exhibition, parentInfo.cover.url);
                commentHolder.tv_time_and_info.setText(String.format("%s  评论了展讯", commentTimeList.get(position)));
                commentHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
                commentHolder.tv_name_creator.setText(parentInfo.galleryNameBase);
                commentHolder.iv_exhibition.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                commentHolder.tv_exhibition_introduce.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                commentHolder.tv_name_creator.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                commentHolder.tv_comment_content.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                break;
            // A video row keeps the cleared image, time label and title and has no tap targets
            // besides the trash icon.
            case "video":
                break;
            // Any other type, including "item", is treated like a book or content entry but reads
            // coverUrl. OnItemsClickListener then routes "item" to ExhibitionItemsActivity.
            default:
                Utils.setImageViewProgressive(commentHolder.iv_exhibition, parentInfo.coverUrl.url);
                commentHolder.tv_time_and_info.setText(String.format("%s  评论了展品", commentTimeList.get(position)));
                commentHolder.tv_exhibition_introduce.setText(parentInfo.nameBase);
                commentHolder.tv_name_creator.setText(parentInfo.creator);
                commentHolder.tv_comment_content.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                commentHolder.tv_name_creator.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));
                commentHolder.iv_exhibition.setOnClickListener(new OnItemsClickListener(parentInfo.type,resultsEntity.content,resultsEntity.content,context,parentInfo.objectId));

                break;
        }
        return convertView;
    }

    /**
     * Each entry is the display time of the result at the same index, rebuilt in full by
     * notifyDataSetChanged.
     */
    private List<String> commentTimeList = new ArrayList<>();
    List<String> list = new ArrayList<>();

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The cache is cleared and refilled in the same call, so it always ends with one entry per
        // result, or none when the list is null.
        commentTimeList.clear();
        if (userCommentedEntityResults != null) {
            for (int i = 0; i < userCommentedEntityResults.size(); i++) {
                commentTimeList.add(Utils.getDisplayTime(userCommentedEntityResults.get(i).createdAt));
            }
        }
    }

    /*
    跳详情 实现类
     */
    class OnItemsClickListener implements View.OnClickListener{
        /**
         * Decides which detail screen onClick opens. A null type goes to ZhanxunDetailActivity.
         */
        String type;
        /**
         * For most rows this and contentUrl both hold the comment text, and for exhibitions both
         * are null.
         */
        String link;
        String contentUrl;
        Context mContext;
        String objectId;

        public OnItemsClickListener(String type, String link, String contentUrl, Context context,String objectId) {
            this.type = type;
            this.link = link;
            this.contentUrl = contentUrl;
            mContext = context;
            this.objectId = objectId;
        }

        @Override
        public void onClick(View v) {
            // A null type uses the same route as "exhibition_information".
            if(type == null){
                ZhanxunDetailActivity.start(mContext,objectId,contentUrl,link);
            } else {
                switch (type) {
                    case "exhibition"://跳展馆
                        // This route and "item" cast the context to Activity. The adapter always
                        // passes its Activity, so the cast holds for listeners built here.
                        GalleryDetailActivity.start((Activity) mContext, objectId);
                        break;
                    case "item":
                        ExhibitionItemsActivity.start((Activity) mContext, objectId);
                        break;
                    case "book"://展品
                    case "content":
                        // Passes 0 and an empty string as the fixed fourth and sixth arguments.
                        BookContentActivity.start(mContext,objectId,contentUrl,0,link,"");
                        break;
                    // An unmatched type, or "video", does nothing on tap.
                    case "video":
                        break;
                    case "exhibition_information"://展讯
                        ZhanxunDetailActivity.start(mContext,objectId,contentUrl,link);
                        break;
                }
            }
        }
    }

    /*
    删除 list item 里面评论的点击事件
     */
    class ExhibitionClickListener implements View.OnClickListener{
        /**
         * The entity and position are captured at bind time, so the intent carries the row as it
         * was when the view was last bound.
         */
        final UserCommentedEntity.ResultsEntity resultsEntity;
        int position;
        public ExhibitionClickListener(UserCommentedEntity.ResultsEntity entity,int position){
            resultsEntity = entity;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserCommentTrashActivity.class);
            intent.putExtra("objectId", resultsEntity.objectId);
            intent.putExtra("position", position);
            // Request code 10 marks the result when it comes back to the adapter's Activity. The
            // comment's objectId and its row position travel as extras.
            context.startActivityForResult(intent, 10);
        }
    }


    /**
     * Finds the row's six views once per inflated layout, so recycled rows skip findViewById.
     * iv_exhibition is a SimpleDraweeView, which lets it take image URIs directly.
     */
    class CommentHolder{
        final SimpleDraweeView iv_exhibition ;
        final ImageView iv_trash ;
        final TextView tv_time_and_info ;
        final TextView tv_exhibition_introduce ;
        final TextView tv_comment_content ;
        final TextView tv_name_creator ;

        public CommentHolder(View view) {
            iv_exhibition = (SimpleDraweeView) view.findViewById(R.id.iv_exhibition);
            iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
            tv_time_and_info = Utils.getTextView(R.id.tv_time_and_info, view);
            tv_exhibition_introduce =  Utils.getTextView(R.id.tv_exhibition_introduce, view);
            tv_comment_content =  Utils.getTextView(R.id.tv_comment_content, view);
            tv_name_creator =  Utils.getTextView(R.id.tv_name_creator, view);
        }
    }

}
