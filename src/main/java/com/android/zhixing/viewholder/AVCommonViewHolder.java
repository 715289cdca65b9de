package com.android.zhixing.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the chat row holders: inflates the row layout into itemView (sized by root, not attached
 * to it) and binds the subclass's @Bind fields and @OnClick methods.
 */
public abstract class AVCommonViewHolder extends RecyclerView.ViewHolder {

  public AVCommonViewHolder(Context context, ViewGroup root, int layoutRes) {
    super(LayoutInflater.from(context).inflate(layoutRes, root, false));
    ButterKnife.bind(this, itemView);
  }

  /**
   * Shows one item (a chat message) in this row.
   */
  public abstract void bindData(Object object);
}
