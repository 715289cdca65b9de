/*
 * Binds the ten views of a topic list row to the fields of a TopicListAdapter.CommonHolder, and
 * clears them again. bind looks up each view by id in the source and casts it to the type of its
 * field. unbind sets every one of those fields back to null, so the holder stops referring to the
 * views.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopicListAdapter$CommonHolder$$ViewBinder<T extends TopicListAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent, so the row layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    // castView casts to the declared field type, so a view of another class in the layout fails
    // here instead of later in the adapter.
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.liner_tags, "field 'mLinerTags'");
    target.mLinerTags = finder.castView(view, R.id.liner_tags, "field 'mLinerTags'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.iv_time, "field 'mIvTime'");
    target.mIvTime = finder.castView(view, R.id.iv_time, "field 'mIvTime'");
    view = finder.findRequiredView(source, R.id.tv_show_time, "field 'mTvShowTime'");
    target.mTvShowTime = finder.castView(view, R.id.tv_show_time, "field 'mTvShowTime'");
    view = finder.findRequiredView(source, R.id.iv_address, "field 'mIvAddress'");
    target.mIvAddress = finder.castView(view, R.id.iv_address, "field 'mIvAddress'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.tv_fuck_wuqiong, "field 'mTvWuQiong'");
    target.mTvWuQiong = finder.castView(view, R.id.tv_fuck_wuqiong, "field 'mTvWuQiong'");
  }

  @Override public void unbind(T target) {
    // After this the holder's view fields are all null and must be bound again before the adapter
    // touches them.
    target.mImage = null;
    target.mTvName = null;
    target.mLinerTags = null;
    target.mTvPrice = null;
    target.mIvTime = null;
    target.mTvShowTime = null;
    target.mIvAddress = null;
    target.mTvAddress = null;
    target.mBackground = null;
    target.mTvWuQiong = null;
  }
}
