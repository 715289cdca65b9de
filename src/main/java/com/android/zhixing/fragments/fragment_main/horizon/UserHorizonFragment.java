/*
 * Shows the current user's own horizon page and leaves all the work to
 * UserHorizonFragmentPresenter. getPresenterClass names that presenter, and initWidget, given the
 * fragment's view, only asks it to load its data.
 */
package com.android.zhixing.fragments.fragment_main.horizon;

import android.view.View;

import com.android.zhixing.presenter.fragment_presenter.UserHorizonFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;

/**
 * 我的眼界的占位页，布局 fragment_user_horizon 由 presenter 提供。
 */
public class UserHorizonFragment extends MVPBaseFragment<UserHorizonFragmentPresenter> {

    @Override
    public void initWidget(View pView) {
        getPresenter().initData();
    }

    @Override
    public Class<UserHorizonFragmentPresenter> getPresenterClass() {
        return UserHorizonFragmentPresenter.class;
    }
}
