/*
 * Extends the auto-load adapter with a header row at position 0, filled from a header bean through
 * setHeaderImp. Once a header holder is supplied, every index shifts by one. Data rows then map to
 * dataList[position - 1], and the auto-load footer moves to dataList.size() + 1. Footer binding,
 * including the doLoad trigger, is left to the parent. Without a header, the parent's counting and
 * typing apply unchanged.
 */
package com.android.zhixing.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.socks.library.KLog;

/**
 * 添加头布局
 */
public abstract class BaseHeaderAdapter<HeaderBean, CommonBean, HeaderHolder extends RecyclerView.ViewHolder, CommonHolder extends RecyclerView.ViewHolder> extends BaseAutoLoadAdapter<CommonBean, CommonHolder>
{

    HeaderBean headerBean;

    public static final int TYPE_HEADER = 4;

    /**
     * Set to true by getItemViewType the first time a header holder is available, and never
     * cleared.
     */
    boolean hashHead = false;

    public BaseHeaderAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getItemCount()
    {
        if (hashHead || getHeaderHolder() != null)
        {
            if (canLoadMore)
            {
                // Example with 5 rows: header, 5 rows and footer make 7. With no rows only the
                // header is counted, so there is no footer and no load request.
                return dataList.size() == 0 ? 1 : dataList.size() + 2;
            } else
            {
                return dataList.size() == 0 ? 1 : dataList.size() + 1;
            }
        } else
        {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        KLog.e("canLoadMore   " + canLoadMore + "----" + dataList.size() + "-----" + position + "----" + getItemCount());
        if (hashHead || getHeaderHolder() != null)
        {
            hashHead = true;
            if (position == 0)
            {
                return TYPE_HEADER;
            }
            // With 5 rows, position 6 is the footer and positions 1 to 5 are data rows.
            return canLoadMore && dataList.size() > 0 && dataList.size() + 1 == position ? TYPE_FOOTER : TYPE_COMMON;
        } else
        {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        //判断是否是头布局，如果不是头布局交给父类处理
        if (viewType == TYPE_HEADER)
        {
            if (getHeaderHolder() == null)
            {
                // A header type can still come from hashHead after getHeaderHolder starts
                // returning null; that case throws here.
                throw new NullPointerException("holder can't be null");
            } else
            {
                holder = getHeaderHolder();
            }
        } else
        {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch (getItemViewType(position))
        {
            case TYPE_COMMON:
                // Shifts the index back past the header, so position 1 binds dataList item 0.
                if (hashHead || getHeaderHolder() != null)
                    setCommonImp((CommonHolder) holder, position - 1, dataList);
                else setCommonImp((CommonHolder) holder, position, dataList);
                break;
            case TYPE_FOOTER:
                // The parent reads the type again through this override, gets TYPE_FOOTER for the
                // same position and runs its load-more logic. The scroll listener is reached only
                // through this call, so data rows here never notify it.
                super.onBindViewHolder(holder, position);
                break;
            case TYPE_HEADER:
                setHeaderImp((HeaderHolder) holder, position, headerBean);
                break;
            default:
                break;
        }
    }

    //抽离出来实现
    public abstract HeaderHolder getHeaderHolder();

    public abstract void setHeaderImp(HeaderHolder holder, int position, HeaderBean headerBean);


    /**
     * Until this is called, setHeaderImp receives null.
     */
    public void setHeadData(HeaderBean headBean)
    {
        this.headerBean = headBean;
        notifyDataSetChanged();
    }


}
