/*
 * Fills an auto-loading recycler list of video entries. BaseAutoLoadAdapter asks getCommonHolder
 * for a new item holder and calls setCommonImp to fill it for a position in its data list. Each
 * item shows a cover image that loads progressively, the author's head image and a title. Tapping
 * the cover opens VideoItemActivity with a shared-element transition, and tapping the head image
 * opens the author's detail screen.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.model.bean.HorizonBean;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.VideoItemActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;

import java.util.List;

public class HorizonAdapter extends BaseAutoLoadAdapter<HorizonBean.ResultsBean, HorizonAdapter.CommonHolder> {

    public HorizonAdapter(Context context) {
        super(context);
        // Only logs the screen width; nothing here uses the value.
        KLog.e(MyApplication.getScreenWidth());
    }

    @Override
    public CommonHolder getCommonHolder() {
        return new CommonHolder(View.inflate(context,R.layout.item_horizon_list,null));
    }

    @Override
    public void setCommonImp(final CommonHolder header, final int position, List<HorizonBean.ResultsBean> dataList) {

        // position has to index into dataList, which the base adapter passes in; the listeners
        // below capture this entry.
        final HorizonBean.ResultsBean resultsBean = dataList.get(position);

        header.ivHead.setImageURI(ImageTools.getHeadImageUrl(resultsBean.user.headimgurl));

        Utils.setImageViewProgressive(header.ivImage, resultsBean.video.thumbUrl);

        header.tvName.setText(resultsBean.title);

        header.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the entry's direction, id, thumbnail and video url into a
                // VideosListBean.ResultsBean, which is sent as the "bean" extra, so that type must
                // be Serializable or Parcelable. "eid" carries the same objectId a second time.
                VideosListBean.ResultsBean path=new VideosListBean.ResultsBean();
                path.direction=resultsBean.direction;
                path.objectId=resultsBean.objectId;
                path.thumbUrl=resultsBean.video.thumbUrl;
                path.videoUrl=resultsBean.video.url;
                Intent i=new Intent(context, VideoItemActivity.class);
                i.putExtra("bean",path);
                i.putExtra("eid",resultsBean.objectId);
                // The cast needs context to be an Activity, otherwise it throws
                // ClassCastException. The cover view is the shared element under the name
                // "VideoItemActivity".
                ActivityCompat.startActivity((Activity) context, i,
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, header.ivImage, "VideoItemActivity").toBundle());

            }

        });

        header.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's objectId picks which profile UserDetailActivity shows.
                UserDetailActivity.start(context, resultsBean.user.objectId);
            }
        });
    }

    class CommonHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image)
        SimpleDraweeView ivImage;
        @Bind(R.id.iv_head)
        SimpleDraweeView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;

        CommonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvName.setTypeface(MyApplication.getTf());
        }
    }
}
