/*
 * Drives a search screen with four result tabs and a history list that takes their place while the
 * query box has focus. initData builds the pager and history list and picks either a fixed label
 * or an editable search box. setListeners wires the back button, query submission, focus changes
 * and a slide animation. A submitted query is saved as a history record and then posted on RxBus
 * as a SearchKeyEvent carrying the current tab index. The animator and the isAnimOcc flag are
 * shared by the focus listener, the animation end listener and setSearchKey, so setListeners must
 * run before any submission.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.android.zhixing.adapter.MainPagePagerAdapter;
import com.android.zhixing.adapter.SearchHistoryAdapter;
import com.android.zhixing.event.SearchKeyEvent;
import com.android.zhixing.fragments.fragment_gallery_item.BookContentFragment;
import com.android.zhixing.fragments.fragment_gallery_item.DiscoverFragment;
import com.android.zhixing.fragments.fragment_gallery_item.ExhibitionFragment;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.model.bean.SearchHistoryBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.SearchResultActivity;
import com.socks.library.KLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchResultActivityPresenter extends BaseActivityPresenter<SearchResultActivity> {
    /**
     * Built in initData and attached to the history RecyclerView; it is filled from the saved
     * records each time the search box gains focus.
     */
    private SearchHistoryAdapter iSearchHistoryAdapter;
    /**
     * Created in setListeners and null until then, so setSearchKey and the focus listener depend
     * on setListeners having run first.
     */
    private ObjectAnimator animator;
    /**
     * True only while the last move started on the animator was the forward slide; onAnimationEnd
     * reads it to decide whether to reveal the search icon, so a finished reverse slide leaves the
     * icon hidden.
     */
    boolean isAnimOcc = false;

    public void initData() {
        initViewPager();
        iSearchHistoryAdapter = new SearchHistoryAdapter(getContext());
        RecyclerView.LayoutManager iLayoutManager = new LinearLayoutManager(getContext());
        getContext().getLvHistory().setLayoutManager(iLayoutManager);
        getContext().getLvHistory().setAdapter(iSearchHistoryAdapter);

        // With isTag true, the intent key is shown as plain text and the search box is hidden, so
        // no query can be typed; otherwise the key becomes the hint, which an empty submission
        // later falls back to.
        boolean isTag = getContext().getIntent().getBooleanExtra("isTag", false);
        if (isTag) {
            getContext().getSearchView().setVisibility(View.GONE);   //显示出一个TextView来
            getContext().getCityName().setVisibility(View.VISIBLE);
            // The pattern adds two spaces after the key, so a key "art" is shown as "art  ".
            getContext().getCityName().setText(MessageFormat.format("{0}  ",getContext().getIntent().getStringExtra("key")));

        }else {
            getContext().getSearchView().setVisibility(View.VISIBLE);
            getContext().getCityName().setVisibility(View.GONE);
            getContext().getSearchView().setQueryHint(getContext().getIntent().getStringExtra("key"));

        }

    }

    public void setSearchKey(String pKey) {
        // The search box slides back only if no animation is in progress; a running one is left to
        // finish.
        if (!animator.isRunning()) {
            animator.reverse();
        }
        // The trimmed key becomes the new hint, so a later empty submission repeats this search.
        getContext().getSearchView().setQueryHint(pKey.trim());
        isAnimOcc = false;
        getContext().getIvSearch().setVisibility(View.GONE);
        // Shows the tabs and pager again and hides the history list.
        setViewPagerVisible(View.VISIBLE, View.GONE);
        // If the box still has focus, clearing it fires the focus listener with hasFocus false,
        // which repeats the hide-and-show steps above.
        getContext().getSearchView().clearFocus();
        // The index tells subscribers which page the search came from, in the order initViewPager
        // adds them: 0 DiscoverFragment, 1 ExhibitionFragment, 2 and 3 the two BookContentFragment
        // instances.
        int iCurrentItem = getContext().getVPager().getCurrentItem();
        SearchKeyEvent iSearchKeyEvent = new SearchKeyEvent(pKey, iCurrentItem);
        RxBus.getDefault().post(iSearchKeyEvent);
    }

    @Nullable
    private List<SearchHistoryBean> getSearchHistoryBeen() {
        // Reads every saved history record and reverses the order in which they are returned; an
        // empty result becomes null, so callers must check for null.
        List<SearchHistoryBean> iList = DataSupport.findAll(SearchHistoryBean.class);
        if (iList != null && iList.size() != 0) {
            Collections.reverse(iList);
        } else {
            iList = null;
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
                // Each submission is saved as a new record stamped with the current date, so the
                // same text submitted twice gives two records.
                SearchHistoryBean iSearchHistoryBean = new SearchHistoryBean();
                iSearchHistoryBean.setDate(new Date());
                // A blank or whitespace-only query is replaced by the hint, which holds either the
                // intent key or the last searched key.
                if (TextUtils.isEmpty(query.trim())) {
                    query = getContext().getSearchView().getQueryHint().toString();
                }
                iSearchHistoryBean.setMessage(query);
                iSearchHistoryBean.save();
                setSearchKey(query);
                // Returning false leaves the SearchView's own submit handling in place after this
                // listener has run.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Slides the search box left by 35dp, converted to pixels by dip2px, with translationX
        // running from 0 to minus that amount over 200 ms.
        animator = ObjectAnimator.ofFloat(getContext().getSearchView(), "translationX", 0, -ScreenInfo.dip2px(getContext(), 35));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The search icon is revealed only at the end of the forward slide: it must still
                // be hidden and isAnimOcc must be true, which both reverse paths set to false.
                if ((getContext().getIvSearch().getVisibility() == View.GONE) && isAnimOcc)
                    getContext().getIvSearch().setVisibility(View.VISIBLE);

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
                // Gaining focus slides the box left, hides the tabs and pager, and shows the
                // history list, filled from the saved records if there are any.
                if (hasFocus) {                            //运行进入动画
                    // isAnimOcc changes only when an animation actually starts here; if one is
                    // already running, the flag keeps its earlier value.
                    if (!animator.isRunning()) {
                        animator.start();
                        isAnimOcc = true;
                    }
                    setViewPagerVisible(View.GONE, View.VISIBLE);
                    List<SearchHistoryBean> iSearchHistoryBeen = getSearchHistoryBeen();
                    if (iSearchHistoryBeen != null && iSearchHistoryBeen.size() != 0) {
                        iSearchHistoryAdapter.addList(iSearchHistoryBeen);
                    }
                } else {
                    // Losing focus slides the box back, hides the search icon at once and restores
                    // the tabs and pager.
                    if (!animator.isRunning()) {
                        animator.reverse();
                        isAnimOcc = false;
                    }
                    getContext().getIvSearch().setVisibility(View.GONE);
                    setViewPagerVisible(View.VISIBLE, View.GONE);
                }
            }
        });

    }

    /**
     * The first value goes to the tab strip and the pager, the second to the history list; callers
     * pass VISIBLE and GONE in one order or the other, so exactly one of the two areas shows.
     */
    private void setViewPagerVisible(int pVisible, int pGone) {
        getContext().getTabLayout().setVisibility(pVisible);
        getContext().getVPager().setVisibility(pVisible);
        getContext().getLvHistory().setVisibility(pGone);
    }

    private void initViewPager() {
        ArrayList<Fragment> iIFragments = new ArrayList<>();
        iIFragments.add(new DiscoverFragment());
        iIFragments.add(new ExhibitionFragment());
        iIFragments.add(BookContentFragment.getInstance("content"));
        iIFragments.add(BookContentFragment.getInstance("book"));

        // Keeps one page on each side of the current tab alive in memory.
        getContext().getVPager().setOffscreenPageLimit(1);
        getContext().getVPager().setAdapter(new MainPagePagerAdapter(getContext().getFragmentManager(), iIFragments));
        // Binding the TabLayout after the adapter is set lets it take its tabs from the pager's
        // pages.
        getContext().getTabLayout().setupWithViewPager(getContext().getVPager());
    }
}
