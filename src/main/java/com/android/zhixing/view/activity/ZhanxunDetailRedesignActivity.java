/*
 * Redesigned detail screen built around one RecyclerView. start launches it with an objectId
 * extra. onCreate binds the list and asks the presenter to set up its data and then load comments
 * for that id. getRecyclerZhanxun exposes the bound list to callers.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.ZhanxunDetailRedesignActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;

public class ZhanxunDetailRedesignActivity extends MVPBaseActivity<ZhanxunDetailRedesignActivityPresenter> {
    @Bind(R.id.recycler_zhanxun)
    RecyclerView recyclerZhanxun;


    /**
     * Unlike ZhanxunDetailActivity.start, this sets no FLAG_ACTIVITY_NEW_TASK. objectId is passed
     * along unchecked and may be null.
     */
    public static void start(Context context, String objectId) {
        Intent intent = new Intent(context, ZhanxunDetailRedesignActivity.class);
        intent.putExtra("objectId", objectId);

        context.startActivity(intent);
    }

    public RecyclerView getRecyclerZhanxun() {
        return recyclerZhanxun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanxun_detail_redesign);
        ButterKnife.bind(this);
        String objectId = getIntent().getStringExtra("objectId");
        // initData runs before setCommentData. objectId is null when the extra was not supplied.
        getPresenter().initData();
        getPresenter().setCommentData(objectId);
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public Class<ZhanxunDetailRedesignActivityPresenter> getPresenterClass() {
        return ZhanxunDetailRedesignActivityPresenter.class;
    }
}
