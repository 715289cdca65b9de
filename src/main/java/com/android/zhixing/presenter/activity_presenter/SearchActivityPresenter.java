/*
 * Drives the search screen: a trends list shown by default, a search-history list shown while the
 * search field has focus, and a submit action that stores the query and opens the results screen.
 * setData must run before setListeners, because the focus listener fills the history adapter that
 * setData creates. Focus changes slide the search field left with an animator and swap which list
 * is visible. isAnimOcc records whether the last started run was forward, so the search icon
 * appears only when that run ends.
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
import com.android.zhixing.view.activity.SearchActivity;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

public class SearchActivityPresenter extends BaseActivityPresenter<SearchActivity> {
    /**
     * Adapter for the trend items requested in setData.
     */
    private SearchAdapter iSearchAdapter;
    List<Object> mList;
    /**
     * True after the forward slide starts and false after the reverse starts; read when an
     * animation ends.
     */
    boolean isAnimOcc = false;
    private SearchHistoryAdapter iSearchHistoryAdapter;

    /**
     * Sets up both lists and clears focus from the search field so the trends list shows first,
     * then requests trends. Each emitted TrendsBean adds its results to the trends adapter, and
     * errors only print a stack trace.
     */
    public void setData() {
        mList = new ArrayList<>();
        iSearchAdapter = new SearchAdapter(getContext());
        getContext().getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getContext().getRecyclerView().setAdapter(iSearchAdapter);

        iSearchHistoryAdapter = new SearchHistoryAdapter(getContext());
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(getContext());
        getContext().getLvHistory().setLayoutManager(iLayoutManager);
        getContext().getLvHistory().setAdapter(iSearchHistoryAdapter);
        getContext().getSearchView().clearFocus();

        SecondGradeModel.fetchTrendsData(getContext()).subscribe(new Subscriber<TrendsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(TrendsBean pTrendsBean) {
                iSearchAdapter.addList(pTrendsBean.results);
            }
        });
    }

    @Nullable
    private List<SearchHistoryBean> getSearchHistoryBeen() {
        List<SearchHistoryBean> iList = DataSupport.findAll(SearchHistoryBean.class);
        if (iList == null || iList.size() == 0) {
            return null;
        }
        //数据库中的历史搜索按保存顺序取出，逆序排列后最新的搜索显示在最前面。
        Collections.reverse(iList);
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

        // Clearing focus triggers the focus listener's unfocused branch, which reverses the slide
        // and restores the trends view.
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
                iSearchHistoryBean.save();

                getContext().getSearchView().clearFocus();
                setCompontVisiable();

                // jump to the Activity displaying the relevant search data.
                SearchResultActivity.startSearchResultActivity("key", query, getContext(), false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                KLog.e("onQueryTextChange: " + newText);
                return false;
            }
        });

        // Slides the search field 30 dp left over 300 ms; the anticipate interpolator first moves
        // slightly the opposite way.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(getContext().getSearchView(), "translationX", 0, -ScreenInfo.dip2px(getContext(), 30f));
        animator.setInterpolator(new AnticipateInterpolator());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Shows the search icon after the forward slide; after a reverse, isAnimOcc is
                // already false, so the icon stays hidden.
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
            // If a slide is still running, the new one is skipped and isAnimOcc keeps its value,
            // but the lists are still swapped. On focus, the history list replaces trends and
            // receives the stored queries, newest first, when any exist.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KLog.e("hasFocus: " + hasFocus);
                if (hasFocus) {
                    if (!animator.isRunning()) {
                        animator.start();
                        isAnimOcc = true;
                    }
                    getContext().getRecyclerView().setVisibility(View.GONE);
                    getContext().getLvHistory().setVisibility(View.VISIBLE);

                    List<SearchHistoryBean> iSearchHistoryBeen = getSearchHistoryBeen();
                    if (iSearchHistoryBeen != null && iSearchHistoryBeen.size() != 0) {
                        iSearchHistoryAdapter.addList(iSearchHistoryBeen);
                    }

                } else {
                    if (!animator.isRunning()) {
                        animator.reverse();
                        isAnimOcc = false;
                    }
                    setCompontVisiable();
                }
            }
        });
    }

    /**
     * Default layout: trends visible, search icon and history hidden.
     */
    public void setCompontVisiable() {
        getContext().getIvSearch().setVisibility(View.GONE);
        getContext().getRecyclerView().setVisibility(View.VISIBLE);
        getContext().getLvHistory().setVisibility(View.GONE);
    }
}
