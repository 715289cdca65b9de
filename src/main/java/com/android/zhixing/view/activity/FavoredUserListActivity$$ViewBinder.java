/*
 * Copies five views out of the inflated layout into the matching fields of the activity and later
 * drops them; bind has to run after the layout is set and before any field is read, and unbind
 * leaves every field null so the activity holds no view references.
 */
package com.android.zhixing.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class  FavoredUserListActivity$$ViewBinder<T extends FavoredUserListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup uses findRequiredView, so a layout lacking one of these ids fails binding with
    // an error naming the field; castView then casts the found view to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.tv_collected_number, "field 'tvCollectedNumber'");
    target.tvCollectedNumber = finder.castView(view, R.id.tv_collected_number, "field 'tvCollectedNumber'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.relative_title, "field 'relativeTitle'");
    target.relativeTitle = finder.castView(view, R.id.relative_title, "field 'relativeTitle'");
    view = finder.findRequiredView(source, R.id.listview_collected, "field 'listviewCollected'");
    target.listviewCollected = finder.castView(view, R.id.listview_collected, "field 'listviewCollected'");
    view = finder.findRequiredView(source, R.id.activity_favored_user_list, "field 'activityFavoredUserList'");
    target.activityFavoredUserList = finder.castView(view, R.id.activity_favored_user_list, "field 'activityFavoredUserList'");
  }

  @Override
  public void unbind(T target) {
    target.tvCollectedNumber = null;
    target.ivBack = null;
    target.relativeTitle = null;
    target.listviewCollected = null;
    target.activityFavoredUserList = null;
  }
}
