/*
 * Adds a header at position 0 and a subclass-defined footer after the data. getHeaderHolder and
 * getFooterHolder create those rows, and setHeaderImp and setFooterImp fill them from the beans
 * given to setHeadData and setFooterData. Row counting and the shift of data indices match the
 * header-only adapter. The footer is bound only through setFooterImp, so the parent's doLoad
 * trigger and scroll listener never run from this class's binding.
 */
package com.android.zhixing.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.socks.library.KLog;

/**
 * 添加头布局和脚标
 */
public abstract class BaseHeaderFooterAdapter<HeaderBean, FooterBean, CommonBean, HeaderHolder extends RecyclerView.ViewHolder, FooterHolder extends RecyclerView.ViewHolder, CommonHolder extends RecyclerView.ViewHolder> extends BaseAutoLoadAdapter<CommonBean, CommonHolder>
{

    public static final int TYPE_HEADER = 4;

    /**
     * Set to true by getItemViewType once a header holder exists, and never cleared.
     */
    boolean hashHead = false;
    HeaderBean headerBean;
    FooterBean footerBean;

    public BaseHeaderFooterAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getItemCount()
    {
        // With a header: 0 rows gives 1. Otherwise the count is rows + 2 when loading more is on
        // (header, rows, footer) or rows + 1 when it is off. Example: 4 rows with loading on gives
        // 6, with the footer at position 5.
        if (!canLoadMore && (hashHead || getHeaderHolder() != null))
        {
            return dataList.size() == 0 ? 1 : dataList.size() + 1;
        } else if (canLoadMore && (hashHead || getHeaderHolder() != null))
        {
            return dataList.size() == 0 ? 1 : dataList.size() + 2;
        } else
        {
            return super.getItemCount();
        }
    }

    /**
     * Without a header the parent puts the footer at position dataList.size(), and
     * onCreateViewHolder below still builds it through getFooterHolder.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (hashHead || getHeaderHolder() != null)
        {
            hashHead = true;
            if (position == 0)
            {
                return TYPE_HEADER;
            }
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
        //判断是否是头布局或脚布局，都不是则交给父类处理
        if (viewType == TYPE_HEADER)
        {
            if (getHeaderHolder() == null)
            {
                throw new NullPointerException("holder can't be null");
            } else
            {
                holder = getHeaderHolder();
            }
        } else if (viewType == TYPE_FOOTER)
        {
            // Every footer, with or without a header, comes from getFooterHolder; a null return
            // throws instead of falling back to the parent's loader footer.
            if (getFooterHolder() == null)
            {
                throw new NullPointerException("footer can't be null");
            } else
            {
                holder = getFooterHolder();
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
                // With a header present, position 1 maps to dataList item 0.
                if (hashHead || getHeaderHolder() != null)
                    setCommonImp((CommonHolder) holder, position - 1, dataList);
                else setCommonImp((CommonHolder) holder, position, dataList);
                break;
            case TYPE_FOOTER:
                KLog.e("-----footerrrrrrr");
                // The position passed is the adapter position, not a data index.
                setFooterImp((FooterHolder) holder, position, footerBean);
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

    /**
     * FooterHolder here is this class's type parameter, which hides the parent's nested
     * FooterHolder, so the returned holder need not contain the loader widget.
     */
    public abstract FooterHolder getFooterHolder();

    public abstract void setHeaderImp(HeaderHolder holder, int position, HeaderBean headerBean);

    public abstract void setFooterImp(FooterHolder holder, int position, FooterBean footerBean);

    /**
     * Redraws every row so the new bean reaches the header on its next bind; setFooterData does
     * the same for the footer.
     */
    public void setHeadData(HeaderBean headBean)
    {
        this.headerBean = headBean;
        notifyDataSetChanged();
    }

    public void setFooterData(FooterBean footerBean)
    {
        this.footerBean = footerBean;
        notifyDataSetChanged();
    }


}
