/*
 * Supplies the user-horizon fragment's layout id; initData has an empty body.
 */
package com.android.zhixing.presenter.fragment_presenter;

import com.android.zhixing.R;
import com.android.zhixing.fragments.fragment_main.horizon.UserHorizonFragment;
import com.android.zhixing.presenter.BaseFragmentPresenter;

public class UserHorizonFragmentPresenter extends BaseFragmentPresenter<UserHorizonFragment> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_horizon;
    }

    public void initData() {
    }

}
