/*
 * Fills a favored-user row holder: tv_head becomes the tvHead text field and iv_head becomes the
 * ivHead image field. Each lookup fails if its view is missing, and unbind clears both references.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

// FavoredUserListAdapter 类 CommonHolder 的绑定类
public class FavoredUserListAdapter$CommonHolder$$ViewBinder<T extends FavoredUserListAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // 把 R.id.tv_head 控件赋值给 view
        // 强转为 TextView
        // 并把成员变量赋值给 target
        view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
        // castView casts the found view to the type of the field it is assigned to.
        target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");

        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    }


    @Override
    public void unbind(T target) {
        target.tvHead = null;
        target.ivHead = null;
    }
}
