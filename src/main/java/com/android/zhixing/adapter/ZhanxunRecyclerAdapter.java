/*
 * Shows a list of exhibition-news entries, each as a cover thumbnail with its name. addData
 * replaces the backing list and redraws it. onBindViewHolder fills a recycled holder from the
 * entry at its position and wires both the image and the name to jump. jump records an analytics
 * event and opens the detail screen, passing the entry's URL, id and name as extras.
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
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.ZhanxunEntity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhanxunRecyclerAdapter extends RecyclerView.Adapter<ZhanxunRecyclerAdapter.ViewHolder>
{
    /**
     * Never reassigned after this initializer; addData copies into it rather than keeping the
     * caller's list.
     */
    private List<ZhanxunEntity.ResultsEntity> mZhanxunResults = new ArrayList<>();
    Context mContext;

    public ZhanxunRecyclerAdapter(Context pContext)
    {
        this.mContext = pContext;
    }

    /**
     * The item view is inflated from the adapter's own context, not the parent's, and is wrapped
     * at once so the holder caches its child views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(View.inflate(mContext, R.layout.pavilion_details_list_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final ZhanxunEntity.ResultsEntity iResultsEntity = mZhanxunResults.get(position);
        // The width is divided by 1.0, so it is appended as a double: a width of 1080 yields
        // cover.url + "?imageMogr2/thumbnail/1080.0/interlace/1".
        holder.image.setImageURI(Uri.parse(iResultsEntity.cover.url + "?imageMogr2/thumbnail/" + MyApplication.getScreenWidth() / 1.0 + "/interlace/1"));
        holder.mTextView.setText(iResultsEntity.nameBase);
        // Listeners are replaced on every bind, so a recycled holder always opens the entry now at
        // its position; the entry is a final local so the anonymous classes can capture it.
        holder.image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View pView)
            {
                jump(iResultsEntity);
            }
        });
        holder.mTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View pView)
            {
                jump(iResultsEntity);
            }
        });
    }

    /**
     * ExhibitionName and pavilionname both carry nameBase. The analytics event, keyed by that
     * name, is sent before the detail screen is started with the adapter's context.
     */
    private void jump(ZhanxunEntity.ResultsEntity pResultsEntity)
    {
        Intent intent = new Intent(mContext, ZhanxunDetailActivity.class);
        intent.putExtra("redirectUrl", pResultsEntity.contentUrl);
        intent.putExtra("ExhibitionName", pResultsEntity.nameBase);
        KLog.e(pResultsEntity.nameBase);
        intent.putExtra("objectId", pResultsEntity.objectId);
        intent.putExtra("pavilionname", pResultsEntity.nameBase);
        HashMap<String, String> hashMap = new HashMap<String, String>();//自定义事件参数
        hashMap.put("展讯", pResultsEntity.nameBase);
        MobclickAgent.onEvent(mContext, "recommendZhanxun", hashMap);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount()
    {
        return mZhanxunResults == null ? 0 : mZhanxunResults.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        final SimpleDraweeView image;
        final TextView mTextView;

        /**
         * Looks up the cover and name views by id, so the item layout must contain both. The
         * application typeface is applied once, when the holder is created, rather than on every
         * bind.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mTextView.setTypeface(MyApplication.getTf());
        }
    }

    /**
     * Replaces rather than appends: old entries are cleared first, then every given entry is
     * copied in and the whole list is redrawn. A null argument throws from addAll.
     */
    public void addData(List<ZhanxunEntity.ResultsEntity> ZhanxunResults)
    {
        mZhanxunResults.clear();
        mZhanxunResults.addAll(ZhanxunResults);
        notifyDataSetChanged();
    }
}
