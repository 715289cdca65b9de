/*
 * Shows a gallery's detail page: location, opening time, fee, an expandable description, and two
 * RecyclerView lists inside their own containers. initWidget looks up and styles the views, and
 * onActivityCreated reads the gallery id from the "gid" argument. It then has the presenter set up
 * its data and load the gallery info, the zhanxun list and the exhibition list, each list for the
 * presenter's current page. The getters let the presenter fill these views, and isFirstChildOnTop
 * reports whether the detail scroll view is at its top.
 */
package com.android.zhixing.fragments.fragment_pavilion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.presenter.fragment_presenter.PavilionCenterFragmentPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseFragment;
import com.android.zhixing.widget.ExpandableTextView;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.PagerScrollUtils;

public class PavilionCenterFragment extends MVPBaseFragment<PavilionCenterFragmentPresenter> implements IPagerScroll {
    /**
     * Stays null when the arguments lack "gid", and that null is still passed to the presenter's
     * three load calls.
     */
    private String galleryId;

    private TextView locationContent;
    private TextView timeContent;
    private TextView feeContent;
    private LinearLayout contentLayout;
    private ExpandableTextView content;
    private ScrollView scroll_detail;
    private RecyclerView recycler_exhibition;
    private RecyclerView recycler_zhanxun;
    private RelativeLayout relative_pavilion_zhanxun_list;
    private RelativeLayout relative_pavilion_exhibition_list;

    /**
     * Both fields are filled in onAttach from the "isSelf" preferences file.
     */
    public boolean isSelf = false;
    public String userId;

    public TextView getLocationContent() {
        return locationContent;
    }

    public TextView getTimeContent() {
        return timeContent;
    }

    public TextView getFeeContent() {
        return feeContent;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public ExpandableTextView getContent() {
        return content;
    }

    public ScrollView getScroll_detail() {
        return scroll_detail;
    }

    public RecyclerView getRecycler_exhibition() {
        return recycler_exhibition;
    }

    public RecyclerView getRecycler_zhanxun() {
        return recycler_zhanxun;
    }

    public RelativeLayout getRelative_pavilion_exhibition_list() {
        return relative_pavilion_exhibition_list;
    }

    public RelativeLayout getRelative_pavilion_zhanxun_list() {
        return relative_pavilion_zhanxun_list;
    }

    public String getGalleryId() {
        return galleryId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Mode 0 is Context.MODE_PRIVATE. isSelf and userId are both read from the "isSelf" file,
        // and userId falls back to MyApplication.getUserId_2() when no "userId" entry is stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("isSelf", 0);
        SharedPreferences sp = getActivity().getSharedPreferences("galleryId", 0);
        isSelf = sharedPreferences.getBoolean("isSelf", false);
        userId = sharedPreferences.getString("userId", MyApplication.getUserId_2());
    }

    @Override
    public void initWidget(View pView) {
        initView(pView);
    }

    @Override
    public Class<PavilionCenterFragmentPresenter> getPresenterClass() {
        return PavilionCenterFragmentPresenter.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle iArguments = getArguments();
        if (iArguments.containsKey("gid")) {
            galleryId = iArguments.getString("gid");
        }
        // setDatas runs before the three loads. The zhanxun and exhibition requests pass the
        // presenter's current page numbers converted to strings.
        getPresenter().setDatas();
        getPresenter().setPavilionInfoData(galleryId);
        getPresenter().setPavilionZhanxunData(galleryId, String.valueOf(getPresenter().getZhanxunPage()));
        getPresenter().setPavilionExhibitionData(galleryId, String.valueOf(getPresenter().getExhibitionPage()));
    }

    @Override
    public boolean isFirstChildOnTop() {
        // Uses the scroll view holding the details rather than either RecyclerView.
        return PagerScrollUtils.isFirstChildOnTop(scroll_detail);
    }

    public void initView(View view) {
        // The label views are only looked up and their results are not kept; only the content
        // views are stored for the presenter.
        Utils.getTextView(R.id.location, view);
        locationContent = (TextView) view.findViewById(R.id.location_content);
        // The app-wide typeface is applied to the location, time and description views, but not to
        // the fee view.
        locationContent.setTypeface(MyApplication.getTf());

        Utils.getTextView(R.id.time, view);
        timeContent = Utils.getTextView(R.id.time_content, view);
        timeContent.setTypeface(MyApplication.getTf());

        Utils.getTextView(R.id.fee, view);
        feeContent = Utils.getTextView(R.id.fee_content, view);

        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        scroll_detail = (ScrollView) view.findViewById(R.id.scroll_detail);
        content = (ExpandableTextView) view.findViewById(R.id.content);
        // ExpandableTextView takes its font through its own setTypeFace method rather than
        // TextView.setTypeface.
        content.setTypeFace(MyApplication.getTf());

        Utils.getTextView(R.id.tv_exhibition_mode, view);
        Utils.getTextView(R.id.tv_zhanxun_mode, view);
        recycler_exhibition = (RecyclerView) view.findViewById(R.id.recycler_exhibition);
        recycler_zhanxun = (RecyclerView) view.findViewById(R.id.recycler_zhanxun);

        relative_pavilion_zhanxun_list = (RelativeLayout) view.findViewById(R.id.relative_pavilion_zhanxun_list);
        relative_pavilion_exhibition_list = (RelativeLayout) view.findViewById(R.id.relative_pavilion_exhibition_list);
    }

}
