package com.android.zhixing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自动加载更多的ListView
 * When the list comes to rest with its last row shown, OnLoadListener.onLoad runs once and a
 * "loading" footer is shown until onLoadComplete. Pull-to-refresh is left to the surrounding
 * SwipeRefreshLayout.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    private LinearLayout mFooterContent;
    private OnLoadListener mOnLoadListener;
    private boolean mLoadEnable = true;
    private boolean mLoading = false;

    public AutoListView(Context context) {
        super(context);
        init();
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterContent = new LinearLayout(getContext());
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, padding, 0, padding);
        mFooterContent.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(getContext());
        text.setText("正在加载…");
        text.setTextColor(0xff999999);
        text.setPadding(padding / 2, 0, 0, 0);
        mFooterContent.addView(text);
        mFooterContent.setVisibility(GONE);
        // A GONE footer row still takes space in a ListView, so the wrapper stays and only its
        // content is hidden.
        FrameLayout footer = new FrameLayout(getContext());
        footer.addView(mFooterContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * false stops further loads (no more pages) and ends a load in progress.
     */
    public void setLoadEnable(boolean loadEnable) {
        mLoadEnable = loadEnable;
        if (!loadEnable) {
            onLoadComplete();
        }
    }

    public void onLoadComplete() {
        mLoading = false;
        mFooterContent.setVisibility(GONE);
    }

    /**
     * A refresh replaces the rows, so a load-more still waiting is ended as well.
     */
    public void onRefreshComplete() {
        onLoadComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only when there are data rows besides the headers and the footer.
        boolean hasRows = getCount() > getHeaderViewsCount() + getFooterViewsCount();
        if (scrollState == SCROLL_STATE_IDLE && mLoadEnable && !mLoading && mOnLoadListener != null
                && hasRows && getLastVisiblePosition() == getCount() - 1) {
            mLoading = true;
            mFooterContent.setVisibility(VISIBLE);
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
