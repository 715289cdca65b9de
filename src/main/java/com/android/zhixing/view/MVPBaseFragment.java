/*
 * Gives each fragment a presenter, built by reflection, that receives onCreate, onCreateView,
 * onViewCreated, onResume, onPause, onStop and onDestroy. Two flags gate lazyLoad: viewCreated is
 * set at the end of onViewCreated and lazyLoaded when lazyLoad fires. checkLazyLoad runs from both
 * onViewCreated and setUserVisibleHint, so whichever of view creation and visibility comes last
 * triggers it. onDestroyView clears both flags, so a recreated view loads again.
 */
package com.android.zhixing.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhixing.presenter.BaseFragmentPresenter;

/**
 * MVP 的 Fragment 基类：按 getPresenterClass() 创建 presenter，布局取自 presenter.getLayoutId()。
 * 视图建好后依次调用 initWidget、presenter.onViewCreated、JustDoIt；页面可见且视图已建好时调用一次 lazyLoad。
 */
public abstract class MVPBaseFragment<P extends BaseFragmentPresenter> extends Fragment {

    private P mPresenter;
    private boolean viewCreated;
    private boolean lazyLoaded;

    public abstract Class<P> getPresenterClass();

    public abstract void initWidget(View pView);

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Hook run after the presenter is built but before presenter.onCreate.
     */
    public void onMvpFragmentCreate(Bundle savedInstanceState) {

    }

    /**
     * 视图建好后执行，子类在这里设置监听和请求首屏数据
     */
    public void JustDoIt() {

    }

    /**
     * 第一次对用户可见时执行
     */
    public void lazyLoad() {

    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getPresenterClass must name a class with a public no-argument constructor, or
            // onCreate throws.
            mPresenter = getPresenterClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        onMvpFragmentCreate(savedInstanceState);
        mPresenter.onCreate(this, savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is told before inflation, and the layout id comes from it, so getLayoutId
        // must be ready by now.
        mPresenter.onCreateView(this);
        return inflater.inflate(mPresenter.getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget(view);
        mPresenter.onViewCreated(view);
        JustDoIt();
        // Set after JustDoIt, so lazyLoad never runs before the widgets are initialized.
        viewCreated = true;
        checkLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; checkLazyLoad then does nothing until
        // onViewCreated.
        checkLazyLoad();
    }

    private void checkLazyLoad() {
        // A fragment outside a pager keeps the default visible hint of true, so lazyLoad runs
        // right from onViewCreated; a hidden pager tab waits for setUserVisibleHint(true), and
        // then fires once.
        if (viewCreated && !lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets lazyLoad run again for the next view.
        viewCreated = false;
        lazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
