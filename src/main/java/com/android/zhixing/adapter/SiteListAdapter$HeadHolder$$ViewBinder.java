/*
 * Connects the fourteen header views of a SiteListAdapter.HeadHolder to the views with matching
 * ids under the source, and nulls them again on unbind. The HeadHolder constructor calls
 * ButterKnife.bind, which runs this binder before the constructor sets typefaces on these fields.
 * Every lookup is required, so the header layout must contain each id listed here.
 */
package com.android.zhixing.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class SiteListAdapter$HeadHolder$$ViewBinder<T extends SiteListAdapter.HeadHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in a fixed order. The first missing id or mismatched view type throws, and
   * every field after it stays null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // tv_name is also an id in the row layout. Lookups only search under source, so each holder
    // gets the view from its own inflated layout.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_followed_count, "field 'tvFollowedCount'");
    target.tvFollowedCount = finder.castView(view, R.id.tv_followed_count, "field 'tvFollowedCount'");
    view = finder.findRequiredView(source, R.id.iv_isfollow, "field 'ivIsfollow'");
    target.ivIsfollow = finder.castView(view, R.id.iv_isfollow, "field 'ivIsfollow'");
    view = finder.findRequiredView(source, R.id.iv_site_owner_head, "field 'ivSiteOwnerHead'");
    target.ivSiteOwnerHead = finder.castView(view, R.id.iv_site_owner_head, "field 'ivSiteOwnerHead'");
    view = finder.findRequiredView(source, R.id.tv_site, "field 'tvSite'");
    target.tvSite = finder.castView(view, R.id.tv_site, "field 'tvSite'");
    view = finder.findRequiredView(source, R.id.tv_site_owner, "field 'tvSiteOwner'");
    target.tvSiteOwner = finder.castView(view, R.id.tv_site_owner, "field 'tvSiteOwner'");
    // The adapter reads relativeHeader's measured height and uses it to size iv_bg and tv_shadow.
    view = finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
    target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_articles, "field 'tvArticles'");
    target.tvArticles = finder.castView(view, R.id.tv_articles, "field 'tvArticles'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_collected, "field 'tvCollected'");
    target.tvCollected = finder.castView(view, R.id.tv_collected, "field 'tvCollected'");
    view = finder.findRequiredView(source, R.id.tv_shadow, "field 'tv_shadow'");
    target.tv_shadow = finder.castView(view, R.id.tv_shadow, "field 'tv_shadow'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
  }

  /**
   * Clears, in the same order, all fourteen fields that bind set.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvFollowedCount = null;
    target.ivIsfollow = null;
    target.ivSiteOwnerHead = null;
    target.tvSite = null;
    target.tvSiteOwner = null;
    target.relativeHeader = null;
    target.tvDescription = null;
    target.tvArticles = null;
    target.tvComment = null;
    target.tvCollected = null;
    target.tv_shadow = null;
    target.iv_bg = null;
  }
}
