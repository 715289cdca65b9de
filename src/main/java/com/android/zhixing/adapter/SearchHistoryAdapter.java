/*
 * Shows stored search history as a list framed by a bold header row and a clear row, with one text
 * row per entry in between. addList replaces the entries. Tapping an entry reruns that search,
 * either through the current result screen's presenter or by opening a result screen, depending on
 * which activity the context is. The clear row deletes every SearchHistoryBean from the LitePal
 * database, empties the list and hides the whole list, header included.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.model.bean.SearchHistoryBean;
import com.android.zhixing.view.activity.GallerySearchActivity;
import com.android.zhixing.view.activity.GallerySearchResultActivity;
import com.android.zhixing.view.activity.SearchActivity;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {
    /**
     * Entries in display order; list position p shows entry p-1 because row 0 is the header.
     */
    List<SearchHistoryBean> mSearchHistoryBeen;
    Context mContext;
    public SearchHistoryAdapter(Context mContext) {
        this.mContext=mContext;
        if (mSearchHistoryBeen==null){
            mSearchHistoryBeen=new ArrayList<>();
        }
    }

    /**
     * Replaces the entries wholesale. An empty list makes getItemCount 0, so neither the header
     * nor the clear row is shown.
     */
    public void addList(List<SearchHistoryBean> pSearchHistoryBeen){
        mSearchHistoryBeen.clear();
        mSearchHistoryBeen.addAll(pSearchHistoryBeen);
        notifyDataSetChanged();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(View.inflate(mContext, R.layout.searchhistoy_list_item,null));
    }

    @Override
    public void onBindViewHolder(final HistoryHolder holder, int position) {
        KLog.e(getItemCount());
        // Holders are reused across the three row kinds, so each branch sets its own text, size,
        // typeface and listener. The header clears any listener left by an entry or clear row.
        if(position==0){
            holder.mTextView.setText("搜索历史");
            holder.mTextView.setOnClickListener(null);
            holder.mTextView.setTextSize(17);
            holder.mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else if (position==mSearchHistoryBeen.size()+1){
            holder.mTextView.setText("清除搜索历史");
            holder.mTextView.setTextSize(13);
            holder.mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes from the database first, then from memory; notifyDataSetChanged then
                    // sees a count of 0.
                    DataSupport.deleteAll(SearchHistoryBean.class);
                    mSearchHistoryBeen.clear();
                    notifyDataSetChanged();
                }
            });
        }else {
            holder.mTextView.setText(mSearchHistoryBeen.get(position-1).getMessage());
            // Restores the size and typeface captured in the holder. The size is applied in pixels
            // because getTextSize returns pixels, while setTextSize(17) and setTextSize(13) above
            // are in sp.
            holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mDefaultTextSize);
            holder.mTextView.setTypeface(holder.mDefaultTypeface);
            holder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a result screen the presenter's search key is updated in place. From a
                    // search screen a result screen is started with "key" and false. Any other
                    // context does nothing. The search text is read from the tapped view, which
                    // holds the entry's message.
                    if (mContext instanceof SearchResultActivity) {
                        ((SearchResultActivity)mContext).getPresenter().setSearchKey(((TextView)v).getText().toString());
                    }else if (mContext instanceof GallerySearchResultActivity) {
                        ((GallerySearchResultActivity)mContext).getPresenter().setSearchKey(((TextView)v).getText().toString());
                    }else if (mContext instanceof SearchActivity) {
                        SearchResultActivity.startSearchResultActivity("key",((TextView)v).getText().toString(),mContext,false);
                    }else if (mContext instanceof GallerySearchActivity) {
                        GallerySearchResultActivity.startSearchResultActivity("key",((TextView)v).getText().toString(),mContext,false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows frame any non-empty history; an empty or null list gives 0.
        return mSearchHistoryBeen==null||mSearchHistoryBeen.size()==0?0:mSearchHistoryBeen.size()+2;
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        /**
         * Size and typeface as inflated, read before any bind changes them; entry rows use them to
         * undo the header and clear-row styling.
         */
        float mDefaultTextSize;
        Typeface mDefaultTypeface;
        public HistoryHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mDefaultTextSize = mTextView.getTextSize();
            mDefaultTypeface = mTextView.getTypeface();
        }
    }
}
