/*
 * Lists collected sites on top of BaseAutoLoadAdapter. Each row shows a site's intro, name and
 * head image, and tapping it opens SiteActivity for that site.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.model.bean.SiteListBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.view.activity.SiteActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SiteCollectedAdapter extends BaseAutoLoadAdapter<SiteListBean.ResultsBean, SiteCollectedAdapter.CommonHolder> {

    public SiteCollectedAdapter(Context context) {
        super(context);
    }

    @Override
    public CommonHolder getCommonHolder() {
        // Inflates item_site_collect with no parent for each data row.
        return new CommonHolder(View.inflate(context, R.layout.item_site_collect, null));
    }

    @Override
    public void setCommonImp(CommonHolder header, int position, List<SiteListBean.ResultsBean> dataList) {
        final SiteListBean.ResultsBean resultsBean = dataList.get(position);
        header.tvDescription.setText(resultsBean.intro);
        header.tvName.setText(resultsBean.nameBase);
        // The cover URL passes through ImageTools.getHeadImageUrl before the image loads.
        header.ivHead.setImageURI(ImageTools.getHeadImageUrl(resultsBean.cover.url));
        ((RelativeLayout)header.ivHead.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click target is ivHead's parent cast to RelativeLayout, so the layout must
                // place ivHead directly inside a RelativeLayout. The listener captures this row's
                // objectId.
                SiteActivity.start(getContext(), resultsBean.objectId);
            }
        });

    }
    static class CommonHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_head)
        SimpleDraweeView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_description)
        TextView tvDescription;
        /**
         * Typefaces are set once per holder because every row uses the same one, so setCommonImp
         * only sets text and image. This must come after ButterKnife.bind, which fills the fields.
         */
        CommonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvName.setTypeface(MyApplication.getTf());
            tvDescription.setTypeface(MyApplication.getTf());
        }
    }
}
