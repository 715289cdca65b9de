/*
 * Sets up the exhibition-information detail list and fills it with comments from the server.
 * initData must run before setCommentData, because the fetch callback writes into the adapter that
 * initData creates. The adapter receives the comment list, a header built from the exhibition id
 * and an empty footer, in that order.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.ZhanxunDetailAdapter;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.activity.ZhanxunDetailRedesignActivity;

import rx.Observer;

public class ZhanxunDetailRedesignActivityPresenter extends BaseActivityPresenter<ZhanxunDetailRedesignActivity>{

    /**
     * Shared by both methods; it stays null until initData runs.
     */
    ZhanxunDetailAdapter zhanxunDetailAdapter;

    public void initData(){
        zhanxunDetailAdapter = new ZhanxunDetailAdapter(getContext());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        getContext().getRecyclerZhanxun().setLayoutManager(layoutManager);
        getContext().getRecyclerZhanxun().setAdapter(zhanxunDetailAdapter);
    }

    public void setCommentData(String exhibitionId){
        // Comments are requested with the fixed type "exinformation" and the current session
        // token.
        SecondGradeModel.fetchZhanxunComment("exinformation", exhibitionId, MyApplication.getSessionToken(), getContext()).subscribe(new Observer<CommentContentEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed, so the list keeps whatever data it already had.
                e.printStackTrace();
            }

            @Override
            public void onNext(CommentContentEntity pCommentContentEntity) {
                zhanxunDetailAdapter.setDataList(pCommentContentEntity.results);
                zhanxunDetailAdapter.setHeadData(exhibitionId);
                zhanxunDetailAdapter.setFooterData("");
            }
        });
    }
}
