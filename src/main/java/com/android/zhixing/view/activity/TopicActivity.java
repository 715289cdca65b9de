/*
 * Shows topics in a vertical RecyclerView and lets the back button close the screen. onCreate
 * binds the views, gives the list a linear layout manager, then calls the presenter's init, which
 * can reach the list through getRecyclerList. Clicks arrive in onClickListener with the view id as
 * argument.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.TopicActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;

public class TopicActivity extends MVPBaseActivity<TopicActivityPresenter> {


    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.recycler_list)
    RecyclerView recyclerList;

    /**
     * The objectId extra is put into the intent, but onCreate here does not read it and init
     * receives no argument.
     */
    public static void start(Context context, String objectId) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("objectId",objectId);
        context.startActivity(intent);
    }

    public RecyclerView getRecyclerList() {
        return recyclerList;
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        // Without a layout manager a RecyclerView lays out no items, so it is set before init can
        // supply data.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(manager);
        getPresenter().init();
        // The activity itself serves as the listener, which works because the base activity is a
        // View.OnClickListener.
        backBtn.setOnClickListener(this);
    }




    @Override
    public Class<TopicActivityPresenter> getPresenterClass() {
        return TopicActivityPresenter.class;
    }


}
