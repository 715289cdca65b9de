/*
 * Backs a list view of content and book entries, each shown as a cover image with an overlaid name
 * and topic label, and opens the content screen when the cover is tapped. Both constructors cast
 * the context to Activity to read screen metrics and build one layout-params object that every
 * row's image and shadow view share. Content rows show the name, overlay and topic; book rows hide
 * all three and show only the cover. addList appends and refreshes, while clearData empties the
 * list without refreshing.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.entity.BookContentEntity;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.BookContentActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图源Adapter
 */
public class BookContentAdapter extends BaseAdapter {
    /**
     * Shared by all rows; each ViewHolder applies this same instance to its image and shadow
     * views.
     */
    private final RelativeLayout.LayoutParams mLayoutParams;
    List<String> list = new ArrayList<>();
    private List<BookContentEntity.ResultEntity> dataList;
    Context mContext;

    public BookContentAdapter(Context pContext) {
        this.mContext = pContext;
        // Screen metrics need an Activity, so the context passed in must be one or the cast
        // throws.
        DisplayMetrics pScreenInfo = ScreenInfo.getScreenInfo((Activity) mContext);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Height is the screen width times 0.7407407407407407, truncated to an int, so a
        // 1080-pixel-wide screen gives rows about 800 pixels tall.
        mLayoutParams = new RelativeLayout.LayoutParams(
                pScreenInfo.widthPixels,
                (int) (pScreenInfo.widthPixels * 0.7407407407407407));
    }

    public BookContentAdapter(Context context, List<BookContentEntity.ResultEntity> results) {
        this.mContext = context;
        // The caller's list is kept by reference, so addList and clearData change that same list.
        this.dataList = results;
        DisplayMetrics pScreenInfo2 = ScreenInfo.getScreenInfo((Activity) mContext);
        float width_item_adapter = pScreenInfo2.widthPixels;
        float width_item_adapter1 = pScreenInfo2.heightPixels;
        // Here the image is as wide as the screen and half its height: a 1080 by 1920 screen gives
        // 1080 by 960.
        mLayoutParams = new RelativeLayout.LayoutParams((int) width_item_adapter, (int) width_item_adapter1/2);
    }

    public boolean addList(List<BookContentEntity.ResultEntity> pResults) {
        dataList.addAll(pResults);
        notifyDataSetChanged();
        // Returns true only when the list is still empty after appending, that is, when both the
        // list and the new page were empty.
        return dataList.size() <= 0;

    }

    public void clearData() {
        // No refresh is issued here, so the list view keeps showing old rows until the next
        // notifyDataSetChanged.
        dataList.clear();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BookContentEntity.ResultEntity resultsEntity = dataList.get(position);
        final ViewHolder viewHolder;
        // Recycled views carry their ViewHolder as the tag, so the view lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.zhanxun_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(resultsEntity.nameBase);
        // Visibility is reset before the type switch because a recycled row may have been a book
        // row with these views hidden.
        viewHolder.relative_chat.setVisibility(View.VISIBLE);
        viewHolder.shadowbg.setVisibility(View.VISIBLE);
        viewHolder.tv_name.setVisibility(View.VISIBLE);
        // Types other than content and book keep the visible name and overlay set above and leave
        // the topic text as the recycled row had it.
        switch (resultsEntity.type) {
            case "content":
                // A missing typeName clears the label so a recycled row does not keep another
                // entry's topic.
                if (resultsEntity.typeName != null) {
                    viewHolder.tv_huati.setText(resultsEntity.typeName);
                } else {
                    viewHolder.tv_huati.setText("");
                }
                break;
            case "book":
                viewHolder.relative_chat.setVisibility(View.GONE);
                viewHolder.shadowbg.setVisibility(View.GONE);
                viewHolder.tv_name.setVisibility(View.GONE);
                break;
        }

        Utils.setImageViewProgressive(viewHolder.imageView, resultsEntity.cover.url);
        // The listener captures this position's entity; rebinding a recycled row replaces it with
        // the new entry's listener.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing group is sent as an empty string rather than null.
                BookContentActivity.start(mContext, resultsEntity.objectId, resultsEntity.contentUrl, resultsEntity.isFavor, resultsEntity.link, resultsEntity.group == null ? "" : resultsEntity.group.objectId);
            }
        });
        return convertView;
    }


    /**
     * An inner class, because its constructor reads the adapter's mLayoutParams.
     */
    public class ViewHolder {

        public final TextView tv_name;
        public final TextView tv_huati;

        public final RelativeLayout relative_chat;
        public final SimpleDraweeView imageView;
        public final RelativeLayout background;
        public final TextView shadowbg;

        public final View root;

        public ViewHolder(View root) {
            imageView = (SimpleDraweeView) root.findViewById(R.id.image);
            background = (RelativeLayout) root.findViewById(R.id.background);
            shadowbg = (TextView) root.findViewById(R.id.shadowbg);
            tv_huati = (TextView) root.findViewById(R.id.tv_huati);
            relative_chat = (RelativeLayout) root.findViewById(R.id.relative_chat);
            imageView.setLayoutParams(mLayoutParams);
            shadowbg.setLayoutParams(mLayoutParams);
            tv_name = (TextView) root.findViewById(R.id.tv_name);
            this.root = root;
        }
    }
}
