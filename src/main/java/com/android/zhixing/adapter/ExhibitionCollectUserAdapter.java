/*
 * Lists the users who collected an exhibition, showing each user's nickname and avatar. Tapping
 * either one opens UserDetailActivity for that user. Rows are recycled through ViewHolder, which
 * finds the two views once and applies the application typeface to the name.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.entity.ExhibitionCollectUserEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ExhibitionCollectUserAdapter extends BaseAdapter {

    private List<ExhibitionCollectUserEntity.ResultsEntity> results;
    private Context context;
    /**
     * Universal Image Loader options: gray placeholder while loading, memory and disk caching,
     * RGB_565 bitmaps, and a view reset before each load. The second imageScaleType call replaces
     * the first, leaving EXACTLY.
     */
    private final DisplayImageOptions options;

    public ExhibitionCollectUserAdapter(List<ExhibitionCollectUserEntity.ResultsEntity> results, Context context) {
        this.results = results;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnLoading(R.color.gray)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public int getCount() {
        return results.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // results is read directly, so the caller owns the list, and changes to it show only after
        // the adapter is told to refresh.
        final ExhibitionCollectUserEntity.ResultsEntity resultsEntity = results.get(position);
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.exhibition_collect_user_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_head.setText(resultsEntity.nickname);

        // A fixed query suffix is appended only when the URL has no "?" yet, so a.jpg becomes
        // a.jpg?imageView/2/w/100/. A URL that already carries a query is used as is.
        holder.iv_head.setImageURI(Uri.parse(  !resultsEntity.headimgurl.contains("?")
                ? resultsEntity.headimgurl.concat("?imageView/2/w/100/")
                : resultsEntity.headimgurl
        ));

        // Both listeners are set on every bind, so a recycled row opens the current user; each
        // passes the entity's objectId as the "userId" extra.
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserDetailActivity.class).putExtra("userId", resultsEntity.objectId));
            }
        });
        holder.tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserDetailActivity.class).putExtra("userId", resultsEntity.objectId));
            }
        });

        return convertView;
    }

    class ViewHolder {
        final SimpleDraweeView iv_head;
        final TextView tv_head;
        public ViewHolder(View view) {
            tv_head = (TextView) view.findViewById(R.id.tv_head);
            tv_head.setTypeface(MyApplication.getTf());
            iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        }
    }

}
