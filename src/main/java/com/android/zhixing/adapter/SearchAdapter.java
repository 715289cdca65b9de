/*
 * Lists search categories, each row a title above a nested four-column grid of terms held by its
 * own SearchTypeAdapter. addList replaces all rows with TrendsBean results and redraws. On bind,
 * the row's title decides whether a tapped term searches by city or by keyword.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.model.bean.TrendsBean;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.CommonHolder>{

    /**
     * Backing list, created in the constructor so that getItemCount returns 0 before addList is
     * called.
     */
    List<TrendsBean.ResultBean> mBeanList;
    Context mContext;
    public SearchAdapter(Context pContext) {
        if (mBeanList==null){
            mBeanList=new ArrayList<>();
        }
        mContext = pContext;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(View.inflate(mContext, R.layout.search_tyle_detail,null));
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        TrendsBean.ResultBean iResultBean = mBeanList.get(position);
        // A fresh SearchTypeAdapter is made on every bind, so nothing from a recycled row's grid
        // carries over.
        SearchTypeAdapter iSearchTypeAdapter = new SearchTypeAdapter(mContext);
        holder.search_type_recycler.setAdapter(iSearchTypeAdapter);
        // Titles 国内, 国外 and the full-width － make the grid search by city; every other title
        // searches by keyword. An ASCII "-" title therefore searches by keyword, although its
        // header is blanked just like "－".
        iSearchTypeAdapter.addList(iResultBean.value,TextUtils.equals(iResultBean.title,"国内")|TextUtils.equals(iResultBean.title,"国外")|TextUtils.equals(iResultBean.title,"－")?SearchTypeAdapter.TypeToCity:SearchTypeAdapter.TypeToKey);
        // A title of "-" or "－" shows an empty header.
        if (TextUtils.equals(iResultBean.title,"-")||TextUtils.equals(iResultBean.title,"－")){
            holder.tv_search_type.setText("");
        }else {
            holder.tv_search_type.setText(iResultBean.title);
        }
    }

    /**
     * Clears before adding, so the list ends up with exactly pResultBeen's items. A null argument
     * throws NullPointerException from addAll after the old rows are already gone.
     */
    public void addList(List<TrendsBean.ResultBean> pResultBeen) {
        KLog.e("what the fuck");
        mBeanList.clear();
        mBeanList.addAll(pResultBeen);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }
    class CommonHolder extends RecyclerView.ViewHolder{
        final RecyclerView search_type_recycler;
        final TextView tv_search_type;

        public CommonHolder(View itemView) {
            super(itemView);
            search_type_recycler = (RecyclerView) itemView.findViewById(R.id.search_type_recycler);
            // The four-column layout manager is set once per holder, here in the constructor,
            // while the grid's adapter is swapped on each bind.
            RecyclerView.LayoutManager iLayoutManager =new GridLayoutManager(mContext,4);
            search_type_recycler.setLayoutManager(iLayoutManager);
            tv_search_type = (TextView) itemView.findViewById(R.id.tv_search_type);
        }
    }
}
