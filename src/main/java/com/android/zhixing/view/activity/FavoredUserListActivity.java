/*
 * A screen with a count label and a RecyclerView that its presenter sets up, reaching the list
 * through getListviewCollected. start packs the given id into the launch intent, onCreate inflates
 * and binds the views before calling the presenter's init, and the back button closes the screen
 * with a slide transition.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.FavoredUserListActivityPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;

public class FavoredUserListActivity extends MVPBaseActivity<FavoredUserListActivityPresenter> {

    @Bind(R.id.tv_collected_number)
    TextView tvCollectedNumber;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.relative_title)
    RelativeLayout relativeTitle;
    @Bind(R.id.listview_collected)
    RecyclerView listviewCollected;
    @Bind(R.id.activity_favored_user_list)
    RelativeLayout activityFavoredUserList;

    public RecyclerView getListviewCollected() {
        return listviewCollected;
    }

    /**
     * The id travels as the string extra "objectId"; a null id is stored as is.
     */
    public static void start(Context context, String objectId) {
        Intent pStarter = new Intent(context, FavoredUserListActivity.class);
        pStarter.putExtra("objectId", objectId);
        context.startActivity(pStarter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favored_user_list);
        ButterKnife.bind(this);
        // Runs after binding, so every bound view is already set when the presenter starts.
        getPresenter().init();
        // The activity itself is the back button's listener; its clicks arrive in onClickListener
        // by view id.
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.iv_back:
                finish();
                Utils.animPushRight(this);
                break;
        }
    }

    @Override
    public Class<FavoredUserListActivityPresenter> getPresenterClass() {
        return FavoredUserListActivityPresenter.class;
    }
}
