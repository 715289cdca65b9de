/*
 * Shows a site screen whose toolbar, buttons and list are bound by ButterKnife and filled by
 * SiteActivityPresenter. start passes an objectId extra, and onCreate binds the views, installs
 * the toolbar as the action bar and hands the id to the presenter, which reaches the views through
 * the getters. onActivityResult forwards successful results to a single sign-on handler taken from
 * the base class's mController.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.SiteActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;
import com.umeng.socialize.sso.UMSsoHandler;

public class SiteActivity extends MVPBaseActivity<SiteActivityPresenter> {


    @Bind(R.id.image_btn)
    ImageView imageBtn;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_site)
    RecyclerView recyclerSite;


    public ImageView getImageBtn() {
        return imageBtn;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public RecyclerView getRecyclerSite() {
        return recyclerSite;
    }


    /**
     * Callers pass the id of the site to show; a null or empty id leaves the screen without data,
     * because onCreate then skips the presenter.
     */
    public static void start(Context context,String objectId) {
        Intent intent = new Intent(context, SiteActivity.class);
        intent.putExtra("objectId",objectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        // Binding must come after setContentView, because the views are looked up in the layout
        // just set; toolbar is still null before this line.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        String objectId = getIntent().getStringExtra("objectId");
        // An absent extra yields null, which TextUtils.isEmpty treats like an empty string, so
        // initData only ever receives a non-empty id.
        if (!TextUtils.isEmpty(objectId))
            getPresenter().initData(objectId);
    }

    @Override
    public Class<SiteActivityPresenter> getPresenterClass() {
        return SiteActivityPresenter.class;
    }


    @Override
    public void onClickListener(int id) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Looks up the handler registered for this request code; results other than RESULT_OK,
            // and codes with no handler, are ignored.
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }


        }
    }
}
