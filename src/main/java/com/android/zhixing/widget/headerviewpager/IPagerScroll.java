package com.android.zhixing.widget.headerviewpager;

/**
 * 当前页面的滚动状态
 * Implemented by the pages of a TouchPanelLayout, which pulls its header back down only while the
 * shown page is scrolled to its top.
 */
public interface IPagerScroll {
    boolean isFirstChildOnTop();
}
