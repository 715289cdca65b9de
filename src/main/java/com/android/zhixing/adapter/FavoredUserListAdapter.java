/*
 * Lists the users in a VideoUserLikedListBean result, one row per user, showing the avatar from
 * headimgurl and the nickname. The base adapter's holder and bind hooks are overridden to inflate
 * exhibition_collect_user_list_item and fill it. Tapping the nickname opens UserDetailActivity for
 * that user's objectId.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.model.bean.VideoUserLikedListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FavoredUserListAdapter extends BaseAutoLoadAdapter<VideoUserLikedListBean.ResultsBean, FavoredUserListAdapter.CommonHolder> {

    public FavoredUserListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public CommonHolder getCommonHolder() {
        return new CommonHolder(View.inflate(context, R.layout.exhibition_collect_user_list_item, null));
    }

    @Override
    public void setCommonImp(CommonHolder holder, int position, List<VideoUserLikedListBean.ResultsBean> dataList) {
        final VideoUserLikedListBean.ResultsBean resultsBean = dataList.get(position);
        // The avatar is loaded straight from the headimgurl string.
        holder.ivHead.setImageURI(dataList.get(position).headimgurl);
        holder.tvHead.setText(dataList.get(position).nickname);
        // Only the nickname text is clickable; the avatar gets no listener here.
        holder.tvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultsBean is captured as final, so the click uses the user bound at this
                // position.
                UserDetailActivity.start(context, resultsBean.objectId);
            }
        });
    }


    static class CommonHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head)
        SimpleDraweeView ivHead;
        @Bind(R.id.tv_head)
        TextView tvHead;

        CommonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
