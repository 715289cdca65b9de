/*
 * Base adapter for paged lists: after the data it adds a footer row, and binding that footer asks
 * for the next page. Subclasses build and fill data rows through getCommonHolder and setCommonImp.
 * The caller registers a LoadMore and feeds each page back through setDataList or
 * setCleanDataList. isLoading stops doLoad from firing again until a non-empty page arrives, and
 * stopLoading switches the footer to its end text. getItemCount and getItemViewType agree that the
 * footer sits at index dataList.size() and is left out when the list is empty or loading more is
 * off.
 */
package com.android.zhixing.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.widget.refresh_footer.PacManRefreshHead;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加脚标
 */
public abstract class BaseAutoLoadAdapter<CommonBean, CommonHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter
{

    public Context context;
    //是否可以有加载更多
    boolean canLoadMore = true;
    /**
     * Rows in display order, created in the constructor, so subclasses can use it as soon as super
     * returns.
     */
    public List<CommonBean> dataList;
    /**
     * View-type codes; the header subclasses add TYPE_HEADER = 4, so all three stay distinct.
     */
    static final int TYPE_COMMON = 2;
    static final int TYPE_FOOTER = 3;
    /**
     * True from the moment the footer fires doLoad until a non-empty page is delivered. An empty
     * page leaves it true, so no further load is requested.
     */
    boolean isLoading = false;
    boolean isVisible = true;
    /**
     * Given each position this class binds, data row or footer.
     */
    OnScrollListener onScrollListener;

    public Context getContext() {return context;}

    public BaseAutoLoadAdapter(Context context)
    {
        this.context = context;
        if (dataList == null)
        {
            dataList = new ArrayList<>();
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        this.onScrollListener = onScrollListener;
    }

    /**
     * getCommonHolder gets no parent or view type, so each implementation must build its own item
     * view. When it returns a holder it is called twice, once for the check and once for the
     * result.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        switch (viewType)
        {
            case TYPE_COMMON:
                if (getCommonHolder() != null)
                {
                    holder = getCommonHolder();
                    break;
                }
                // 子类没有提供普通条目时，使用脚布局
            case TYPE_FOOTER:
                View footerView = View.inflate(context, R.layout.footer_site, null);
                holder = new FooterHolder(footerView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (onScrollListener != null) onScrollListener.onScroll(position);

        switch (getItemViewType(position))
        {
            case TYPE_COMMON:
                setCommonImp((CommonHolder) holder, position, dataList);
                break;
            case TYPE_FOOTER:
                final FooterHolder footerHolder = (FooterHolder) holder;
                // Only the first footer bind after a page arrives requests more. Later binds,
                // while isLoading is true, fall to the else branch and only update the footer's
                // look.
                if (!isLoading && loadMore != null)
                {
                    loadMore.doLoad();
                    footerHolder.foot.performLoaded();
                    if (!footerHolder.foot.isLoading())
                    {
                        footerHolder.foot.performLoading();
                    }
                    // Set after doLoad returns, so if doLoad delivers a page synchronously through
                    // setDataList, that reset is undone and the next footer bind will not load.
                    isLoading = true;
                } else
                {
                    // Reached when a request is already out or no LoadMore is set, so any running
                    // loader animation is stopped.
                    if (footerHolder.foot.isLoading())
                    {
                        footerHolder.foot.performLoaded();
                    }
                    // Once stopLoading has cleared isVisible, the footer shows the end text.
                    // Only setCleanDataList sets isVisible back to true.
                    if (!isVisible)
                    {
                        footerHolder.foot.setVisibility(View.GONE);
                        footerHolder.tv_end.setVisibility(View.VISIBLE);
                    } else
                    {
                        if (footerHolder.foot.getVisibility() == View.GONE)
                        {
                            footerHolder.foot.setVisibility(View.VISIBLE);
                            footerHolder.tv_end.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void removeItem()
    {
    }


    //抽离出来实现
    public abstract CommonHolder getCommonHolder();

    /**
     * Receives the whole list plus an index into it; in the header subclasses that index has
     * already been shifted back by one.
     */
    public abstract void setCommonImp(CommonHolder holder, int position, List<CommonBean> dataList);

    static class FooterHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.foot)
        PacManRefreshHead foot;
        @Bind(R.id.tv_end)
        TextView          tv_end;

        FooterHolder(View view)
        {
            super(view);
            // Must run before tv_end is touched, since it is what fills both fields.
            ButterKnife.bind(this, view);
            tv_end.setTypeface(MyApplication.getTf());
        }
    }


    /**
     * Appends a page. An empty page marks the end of the data: stopLoading shows the end text and
     * isLoading stays true. Example: 10 rows plus a page of 5 gives 15 rows and a footer at index
     * 15.
     */
    public void setDataList(List<CommonBean> datas)
    {
        if (datas.size() == 0)
        {
            stopLoading();
        } else
        {
            dataList.addAll(datas);
            isLoading = false;
            notifyDataSetChanged();
        }
    }

    public void setCleanDataList(List<CommonBean> datas)
    {
        if (datas.size() == 0)
        {
            // An empty refresh keeps the old rows; only the footer switches to its end text.
            stopLoading();
        } else
        {
            // Same as setDataList, except the old rows are dropped first and the footer is shown again.
            dataList.clear();
            dataList.addAll(datas);
            isLoading = false;
            isVisible = true;
            notifyDataSetChanged();
        }
    }

    public interface LoadMore
    {
        void doLoad();
    }

    LoadMore loadMore;

    public void setOnLoadMoreListener(LoadMore loadMore)
    {
        this.loadMore = loadMore;
    }

    @Override
    public int getItemCount()
    {
        // With loading more on, 0 rows gives 0 (no lone footer) and 10 rows give 11. With it off
        // the count is just the number of rows.
        return !canLoadMore ? dataList.size() == 0 ? 0 : dataList.size() : dataList.size() == 0 ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example: with 10 rows, position 10 is the footer and positions 0 to 9 are data rows.
        return canLoadMore && dataList.size() > 0 && dataList.size() == position ? TYPE_FOOTER : TYPE_COMMON;
    }

    public interface OnScrollListener
    {
        void onScroll(int position);
    }

    /**
     * Notifies at once so the count and the footer row are recomputed.
     */
    public void setLoadMoreEnable(boolean enable)
    {
        canLoadMore = enable;
        notifyDataSetChanged();
    }

    /**
     * Keeps the footer row, but its next bind shows the end text instead of the loader.
     */
    public void stopLoading()
    {
        isVisible = false;
        notifyDataSetChanged();
    }
}
