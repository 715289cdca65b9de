/*
 * Binds each comment of the user-center list to a row. A row shows the comment text, the time
 * together with the kind of item commented on, and that item's name, subtitle and cover. Tapping
 * the cover, the name or the comment text opens the item's detail screen, chosen by type. The
 * trash icon appears only after setSelf(true) and starts the delete screen. Rows come from
 * BaseAutoLoadAdapter's dataList, which removePosition changes in place.
 */
package com.android.zhixing.model;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.UserCommentTrashActivity;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.model.bean.UserCenterCommentBean;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 用户中心的评论列表：每行是一条评论和被评论的展览、展讯或文章。自己的评论可以删除，删除页从列表所在的
 * Fragment 以 requestCode 10 启动，结果回到该 Fragment，它再用 removePosition 去掉该行。
 */
public class UserCenterCommentAdapter extends BaseAutoLoadAdapter<UserCenterCommentBean.ResultsBean, UserCenterCommentAdapter.CommentHolder> {

    /**
     * setSelf does not rebind any row, so rows already bound keep the trash visibility they were
     * given.
     */
    private boolean isSelf = false;

    public UserCenterCommentAdapter(Context context) {
        super(context);
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Removes the row by index and rebinds the visible rows, so each trash listener captures its
     * new position. An index outside dataList throws IndexOutOfBoundsException.
     */
    public void removePosition(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder getCommonHolder() {
        // The view is inflated with no parent, so the layout params of the item's root element are
        // not applied.
        return new CommentHolder(View.inflate(context, R.layout.user_center_commented_list_item, null));
    }

    @Override
    public void setCommonImp(CommentHolder holder, final int position, List<UserCenterCommentBean.ResultsBean> dataList) {
        final UserCenterCommentBean.ResultsBean resultsBean = dataList.get(position);
        final UserCenterCommentBean.ResultsBean.ParentInfoBean parentInfo = resultsBean.parentInfo;
        holder.tv_comment_content.setText(resultsBean.content);
        // For a parent of type "book" the line reads the time followed by "  评论了图书"; any type
        // getTypeName does not know reads 展品.
        holder.tv_time_and_info.setText(String.format("%s  评论了%s", Utils.getDisplayTime(resultsBean.createdAt), getTypeName(parentInfo.type)));
        holder.tv_exhibition_introduce.setText(parentInfo.nameBase);
        holder.tv_name_creator.setText(parentInfo.subName);
        // parentInfo and its cover are used without null checks, so every row needs both.
        Utils.setImageViewProgressive(holder.iv_exhibition, parentInfo.cover.url);

        // Only the owner sees the trash icon. The result comes back to the Activity with the
        // row's position at bind time.
        holder.iv_trash.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // position is captured as it was at bind time and goes to the delete screen as the
        // "position" extra.
        holder.iv_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCommentTrashActivity.class);
                intent.putExtra("objectId", resultsBean.objectId);
                intent.putExtra("position", position);
                // 从列表所在的 Fragment 启动，结果才回到它的 onActivityResult
                Fragment host = hostOf(v);
                // When no fragment's view contains the row, the Activity starts the screen itself
                // and receives the result. context must be an Activity here, or the cast throws.
                if (host != null) {
                    host.startActivityForResult(intent, 10);
                } else {
                    ((Activity) context).startActivityForResult(intent, 10);
                }
            }
        });

        // One listener is shared by the three tappable views of the row.
        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(parentInfo);
            }
        };
        holder.iv_exhibition.setOnClickListener(detailListener);
        holder.tv_exhibition_introduce.setOnClickListener(detailListener);
        holder.tv_comment_content.setOnClickListener(detailListener);
    }

    /**
     * The fragment whose view holds the given view, or null.
     */
    private Fragment hostOf(View view) {
        // Each fragment of the activity is checked in getFragments order by climbing from the
        // view's parent to the root, and the first fragment whose root view is an ancestor is
        // returned. A fragment with no view never matches, because p is never null inside the
        // loop.
        for (Fragment fragment : ((Activity) context).getFragmentManager().getFragments()) {
            for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
                if (p == fragment.getView()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Maps the parent's type to the word shown after 评论了. For example, "exhibition_information"
     * gives 展讯, and null or any unknown type gives 展品.
     */
    private String getTypeName(String type) {
        if ("exhibition".equals(type)) {
            return "展览";
        } else if ("exhibition_information".equals(type)) {
            return "展讯";
        } else if ("book".equals(type)) {
            return "图书";
        } else if ("content".equals(type)) {
            return "话题";
        } else if ("video".equals(type)) {
            return "视频";
        }
        return "展品";
    }

    /*
    跳详情：展览、展讯、图书与话题有详情页，其它类型点击无反应
     */
    private void openDetail(UserCenterCommentBean.ResultsBean.ParentInfoBean parentInfo) {
        // Only the exhibition case casts context to Activity. Book and content share
        // BookContentActivity, and 展讯 also gets contentUrl and link.
        if ("exhibition".equals(parentInfo.type)) {
            GalleryDetailActivity.start((Activity) context, parentInfo.objectId);
        } else if ("exhibition_information".equals(parentInfo.type)) {
            ZhanxunDetailActivity.start(context, parentInfo.objectId, parentInfo.contentUrl, parentInfo.link);
        } else if ("book".equals(parentInfo.type) || "content".equals(parentInfo.type)) {
            BookContentActivity.start(context, parentInfo.objectId, parentInfo.contentUrl, parentInfo.isFavor, parentInfo.link, "");
        }
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding does not search the
     * layout again.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView iv_exhibition;
        final ImageView iv_trash;
        final TextView tv_time_and_info;
        final TextView tv_exhibition_introduce;
        final TextView tv_comment_content;
        final TextView tv_name_creator;

        CommentHolder(View view) {
            super(view);
            iv_exhibition = (SimpleDraweeView) view.findViewById(R.id.iv_exhibition);
            iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
            tv_time_and_info = (TextView) view.findViewById(R.id.tv_time_and_info);
            tv_exhibition_introduce = (TextView) view.findViewById(R.id.tv_exhibition_introduce);
            tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
            tv_name_creator = (TextView) view.findViewById(R.id.tv_name_creator);
        }
    }
}
