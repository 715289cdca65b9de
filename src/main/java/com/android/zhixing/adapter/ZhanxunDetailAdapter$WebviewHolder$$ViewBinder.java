/*
 * Connects the article header layout to a WebviewHolder. bind finds twelve required views by id
 * and casts each into the holder field of the same name. The group covers the site avatar, name
 * and follow icon with their container, the view, favorite and comment icons with their count
 * labels, a second container, and the web view. unbind nulls the same twelve fields. Any of these
 * ids missing from the inflated header layout makes the lookup fail.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.smtt.sdk.WebView;

public class ZhanxunDetailAdapter$WebviewHolder$$ViewBinder<T extends ZhanxunDetailAdapter.WebviewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_isfollow, "field 'ivIsfollow'");
    target.ivIsfollow = finder.castView(view, R.id.iv_isfollow, "field 'ivIsfollow'");
    // relativeHeader is the container that the adapter shows or hides as a whole, depending on
    // whether the article has a group with a cover.
    view = finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
    target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
    view = finder.findRequiredView(source, R.id.iv_see, "field 'ivSee'");
    target.ivSee = finder.castView(view, R.id.iv_see, "field 'ivSee'");
    view = finder.findRequiredView(source, R.id.tv_see, "field 'tvSee'");
    target.tvSee = finder.castView(view, R.id.tv_see, "field 'tvSee'");
    view = finder.findRequiredView(source, R.id.iv_collected, "field 'ivCollected'");
    target.ivCollected = finder.castView(view, R.id.iv_collected, "field 'ivCollected'");
    view = finder.findRequiredView(source, R.id.tv_collected, "field 'tvCollected'");
    target.tvCollected = finder.castView(view, R.id.tv_collected, "field 'tvCollected'");
    view = finder.findRequiredView(source, R.id.iv_opinions, "field 'ivOpinions'");
    target.ivOpinions = finder.castView(view, R.id.iv_opinions, "field 'ivOpinions'");
    view = finder.findRequiredView(source, R.id.tv_opinions, "field 'tvOpinions'");
    target.tvOpinions = finder.castView(view, R.id.tv_opinions, "field 'tvOpinions'");
    view = finder.findRequiredView(source, R.id.relative_like_collect_views, "field 'relativeLikeCollectViews'");
    target.relativeLikeCollectViews = finder.castView(view, R.id.relative_like_collect_views, "field 'relativeLikeCollectViews'");
    // headerWeb is cast to the com.tencent.smtt.sdk WebView type declared on the holder, not to
    // the platform android.webkit.WebView, so the layout must use that class for this id.
    view = finder.findRequiredView(source, R.id.headerWeb, "field 'headerWeb'");
    target.headerWeb = finder.castView(view, R.id.headerWeb, "field 'headerWeb'");
  }

  /**
   * Releases all twelve view references, including the web view, so the holder no longer points at
   * the header's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.ivIsfollow = null;
    target.relativeHeader = null;
    target.ivSee = null;
    target.tvSee = null;
    target.ivCollected = null;
    target.tvCollected = null;
    target.ivOpinions = null;
    target.tvOpinions = null;
    target.relativeLikeCollectViews = null;
    target.headerWeb = null;
  }
}
