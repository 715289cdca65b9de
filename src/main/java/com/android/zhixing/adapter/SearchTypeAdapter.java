/*
 * Shows a list of search terms as tappable text cells and turns a tap into a search. addList sets
 * both the terms and whether they are cities or keywords, and that single searchType applies to
 * every cell. A tap in SearchActivity opens SearchResultActivity and a tap in
 * GallerySearchActivity opens GallerySearchResultActivity, each passing "city" or "key" with the
 * cell's text. In any other context taps do nothing.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.view.activity.GallerySearchActivity;
import com.android.zhixing.view.activity.GallerySearchResultActivity;
import com.android.zhixing.view.activity.SearchActivity;
import com.android.zhixing.view.activity.SearchResultActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.Holder>{
    Context mContext;
    List<String> mCityList;
    /**
     * Marker for int values meant to be TypeToKey or TypeToCity. It is retained in class files but
     * not at runtime, and nothing here checks the value.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface SearchType {}
    public static final int TypeToKey =1;
    public static final int TypeToCity =2;

    /**
     * Shared by all cells and read at tap time, so a later addList changes what cells already on
     * screen search by.
     */
    @SearchType
    int searchType = TypeToKey;
    public SearchTypeAdapter(Context pContext) {
        mContext = pContext;
        if (mCityList == null) {
            mCityList = new ArrayList<>();
        }
    }

    /**
     * Replaces the terms and the type together; an empty string entry becomes an invisible cell.
     */
    public void addList(List<String> pStrings,@SearchType int searchType) {
        mCityList.clear();
        mCityList.addAll(pStrings);
        this.searchType=searchType;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(mContext, R.layout.search_city_item,null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // INVISIBLE keeps the cell's space, so the remaining terms keep their grid positions.
        if (TextUtils.isEmpty(mCityList.get(position))){
            holder.text1.setVisibility(View.INVISIBLE);
        }else {
            holder.text1.setVisibility(View.VISIBLE);
            holder.text1.setText(mCityList.get(position));
        }
        // The listener is set on every bind, replacing any left on a reused holder.
        holder.text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof SearchActivity) {
                    if (searchType==TypeToCity){
                        // Passes true here, whereas SearchHistoryAdapter passes false to the same
                        // start methods.
                        SearchResultActivity.startSearchResultActivity("city",((TextView)v).getText().toString(),mContext,true);
                    }else {
                        SearchResultActivity.startSearchResultActivity("key",((TextView)v).getText().toString(),mContext,true);
                    }
                }else if (mContext instanceof GallerySearchActivity) {
                    if (searchType==TypeToCity){
                        GallerySearchResultActivity.startSearchResultActivity("city",((TextView)v).getText().toString(),mContext,true);
                    }else {
                        GallerySearchResultActivity.startSearchResultActivity("key",((TextView)v).getText().toString(),mContext,true);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCityList.size();
    }
    class Holder extends RecyclerView.ViewHolder{
        final TextView text1;
        public Holder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
