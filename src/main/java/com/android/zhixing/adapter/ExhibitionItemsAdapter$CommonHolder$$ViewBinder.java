package com.android.zhixing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

// ButterKnife 为 ExhibitionItemsAdapter 的 CommonHolder 类生成的绑定类
public class ExhibitionItemsAdapter$CommonHolder$$ViewBinder<T extends ExhibitionItemsAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each bound view must exist in the inflated item view or binding throws. The quoted field name
   * is only used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // ID 为 R.id.recycler_exhibition_item 的控件， 强转为 RecyclerView， 找不到抛错， 赋值到 T 中 ( 定义好的 @ Bind 标签属性 )
    View view;
    view = finder.findRequiredView(source, R.id.recycler_exhibition_item, "field 'recyclerExhibitionItem'");
    target.recyclerExhibitionItem = finder.castView(view, R.id.recycler_exhibition_item, "field 'recyclerExhibitionItem'");
  }

  /**
   * This must clear the same field that bind sets.
   */
  @Override public void unbind(T target) {
    target.recyclerExhibitionItem = null;
  }
}
