/*
 * Runs the gallery search screen. A list of trending results is filled from the network, and the
 * search history stored locally through LitePal is shown while the search field has focus.
 * Submitting a query saves it to the history and opens the result screen. When the field gains
 * focus it slides 30 dp left, and when it loses focus it slides back, with the search icon shown
 * only after the forward slide. setData must run before any focus change, because the focus
 * handler uses the history adapter that setData creates.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateInterpolator;

import com.android.zhixing.adapter.SearchAdapter;
import com.android.zhixing.adapter.SearchHistoryAdapter;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.SearchHistoryBean;
import com.android.zhixing.model.bean.TrendsBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.GallerySearchActivity;
import com.android.zhixing.view.activity.GallerySearchResultActivity;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

public class GallerySearchActivityPresenter extends BaseActivityPresenter<GallerySearchActivity> {
    private SearchAdapter iSearchAdapter;
    private SearchHistoryAdapter iSearchHistoryAdapter;
    List<Object> mList;
    boolean isAnimOcc = false;//动画发生过，还原时发生快闪

    public void setData() {
        mList = new ArrayList<>();
        iSearchAdapter = new SearchAdapter(getContext());
        getContext().getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getContext().getRecyclerView().setAdapter(iSearchAdapter);
        iSearchHistoryAdapter = new SearchHistoryAdapter(getContext());
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(getContext());
        getContext().getLvHistory().setLayoutManager(iLayoutManager);
        getContext().getLvHistory().setAdapter(iSearchHistoryAdapter);
        // Clearing focus here keeps the trending list, not the history, on screen at start.
        getContext().getSearchView().clearFocus();
        SecondGradeModel.fetchGalleryTrendsData(getContext())
                .subscribe(new Subscriber<TrendsBean>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(TrendsBean pTrendsBean) {
                            // Trending results are added to the search adapter once they arrive.
                            iSearchAdapter.addList(pTrendsBean.results);
                    }
                });
    }

    @Nullable
    private List<SearchHistoryBean> getSearchHistoryBeen() {
        List<SearchHistoryBean> iList = DataSupport.findAll(SearchHistoryBean.class);
        if (iList == null || iList.size() == 0) {
            iList=null;
        } else {
            Collections.reverse(iList);
            //倒置数组
        }
        return iList;
    }

    public void setListeners() {
        getContext().getBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().finish();
                Utils.animPushRight(getContext());
            }
        });
        getContext().getIvSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().getSearchView().clearFocus();
            }
        });
        getContext().getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                KLog.e("onQueryTextSubmit: " + query);
                SearchHistoryBean iSearchHistoryBean = new SearchHistoryBean();
                iSearchHistoryBean.setDate(new Date());
                if (TextUtils.isEmpty(query.trim())) {
                    query = getContext().getSearchView().getQueryHint().toString();
                }
                iSearchHistoryBean.setMessage(query);
                // Each submit adds one dated row to the local history, even when the same text was
                // saved before.
                iSearchHistoryBean.save();
                // Clearing focus also triggers the focus listener below, which reverses the slide
                // and restores the result-list layout.
                getContext().getSearchView().clearFocus();
                setCompontVisiable();
                GallerySearchResultActivity.startSearchResultActivity("key", query, getContext(),false);
                // Returning false leaves the SearchView to do its own default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                KLog.e("onQueryTextChange: " + newText);
                return false;
            }
        });
        // The distance is 30 dp converted to pixels for this screen. The anticipate interpolator
        // pulls back a little before moving.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(getContext().getSearchView(), "translationX", 0, -ScreenInfo.dip2px(getContext(), 30));
        animator.setInterpolator(new AnticipateInterpolator());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs at the end of both the forward and the reversed animation. isAnimOcc
                // is true only after a forward start, so the icon reappears only once the slide-in
                // has finished.
                if (getContext().getIvSearch().getVisibility() == View.GONE && isAnimOcc) {
                    getContext().getIvSearch().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        getContext().getSearchView().setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KLog.e("hasFocus: " + hasFocus);
                if (hasFocus) {
                    // While an animation is still running, neither the start nor the isAnimOcc
                    // update happens, so a quick focus change does not restart the animation.
                    if (!animator.isRunning()) {
                        animator.start();
                        isAnimOcc = true;
                    }
                    getContext().getRecyclerView().setVisibility(View.GONE);
                    getContext().getLvHistory().setVisibility(View.VISIBLE);
                    final List<SearchHistoryBean> iSearchHistoryBeen = getSearchHistoryBeen();
                    if (iSearchHistoryBeen != null && iSearchHistoryBeen.size() != 0) {
                        // Stored history is added to the adapter each time the field gains focus,
                        // provided the list is non-empty.
                        iSearchHistoryAdapter.addList(iSearchHistoryBeen);
                    }
                } else {
                    if (!animator.isRunning()) {
                        // Reversing plays the slide back to 0. isAnimOcc is cleared so the end
                        // callback leaves the icon hidden.
                        animator.reverse();
                        isAnimOcc = false;
                    }
                    setCompontVisiable();
                }
            }
        });
    }

    /**
     * Used both after a submit and when focus is lost: it hides the search icon and the history
     * list and shows the result list.
     */
    public void setCompontVisiable() {
        getContext().getIvSearch().setVisibility(View.GONE);
        getContext().getRecyclerView().setVisibility(View.VISIBLE);
        getContext().getLvHistory().setVisibility(View.GONE);
    }
}
