/*
 * Lists the pavilions a user has collected as a recycler of cover images. The list starts empty,
 * and addAll appends entries and then refreshes every row. Tapping a cover opens
 * PavilionDetailsActivity with that pavilion's objectId as the "objectId" extra.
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
import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.entity.UserPavilionCollectedEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PavilionCollectAdapter extends RecyclerView.Adapter<PavilionCollectAdapter.ViewHolder> {

    Context mContext;
    List<UserPavilionCollectedEntity.ResultsEntity> results;


    public PavilionCollectAdapter(Context pContext) {
        this.mContext = pContext;
        results = new ArrayList<>();
    }

    @Override
    public PavilionCollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without a parent; the holder looks up its views once, in its
        // constructor.
        View view = View.inflate(mContext, R.layout.user_centre_pavilion_collect_recycler_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserPavilionCollectedEntity.ResultsEntity resultsEntity = results.get(position);
        // coverUrl and its url must be non-null, because Uri.parse and the field access would
        // throw on null.
        holder.iv_pavilion.setImageURI(Uri.parse(resultsEntity.coverUrl.url));
        // A new listener is attached on each bind, so a reused holder always opens the entry it
        // currently shows.
        holder.iv_pavilion.setOnClickListener(new PavilionClickListener(resultsEntity));
    }

    @Override
    public int getItemCount() {
        // results is created in the constructor, so the zero branch applies only if the field is
        // later set to null.
        return results == null ? 0 : results.size();
    }

    public void addAll(List<UserPavilionCollectedEntity.ResultsEntity> result) {
        // result must be non-null. Because notifyDataSetChanged rebinds every row, the appended
        // entries show up at the end without item-level animations.
        this.results.addAll(result);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView iv_pavilion;
        TextView tv_pavilion_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pavilion = (SimpleDraweeView) itemView.findViewById(R.id.iv_pavilion);
            tv_pavilion_name = (TextView) itemView.findViewById(R.id.tv_pavilion_name);

        }
    }

    /**
     * Holds the entry it was created for, so the click reads that entry's objectId rather than the
     * current position.
     */
    class PavilionClickListener implements View.OnClickListener {

        UserPavilionCollectedEntity.ResultsEntity resultsEntity;

        public PavilionClickListener(UserPavilionCollectedEntity.ResultsEntity resultsEntity) {
            this.resultsEntity = resultsEntity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, PavilionDetailsActivity.class);
            intent.putExtra("objectId", resultsEntity.objectId);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("推荐展馆", resultsEntity.nameBase);
            mContext.startActivity(intent);
        }
    }
}
