/*
 * Hosts the home screen: a bar with a drawer button and a search button, above a tab pager over
 * four list fragments. The chosen city is kept in the "city" shared preferences; the search screen
 * is started for a result, and when it returns a city that value is saved and every tab is told to
 * reload. Page timing is reported to the analytics agent between onResume and onPause. The tab
 * fragments are created once per instance and reused if the view is rebuilt.
 */
package com.android.zhixing.fragments.fragment_gallery_item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.adapter.MainPagePagerAdapter;
import com.android.zhixing.view.activity.SearchActivity;
import com.android.zhixing.widget.HorizontalViewPage;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class MainPageFragment extends Fragment {
    SharedPreferences cityPreference;
    /**
     * Tabs in pager order: discover, exhibition, content, book; refreshData reaches them by
     * position.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * City value used when none has been stored yet.
     */
    public static final String WORD = "精选";

    public static MainPageFragment getInstance(int number) {
        MainPageFragment bitmapDisplayFragment = new MainPageFragment();
        Bundle args = new Bundle();
        args.putInt("number", number);
        bitmapDisplayFragment.setArguments(args);
        return bitmapDisplayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened in onCreate so it exists before the search click handler or onActivityResult
        // reads it.
        cityPreference = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when the search screen is started below; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            String city = data.getStringExtra("city");
            // apply writes the preference in the background, so refreshData may run before it
            // reaches disk.
            cityPreference.edit().putString("city", city).apply();
            refreshData();
        }
    }

    public void refreshData() {
        // Index 3 is the book tab and gets refreshContentData; indexes 0 to 2 get refreshData.
        // Assumes InitViewPager already built the four fragments, so mFragments is not null.
        for (int i = 0; i < 4; i++) {
            if(i==3){
                ((GalleryItemsBaseFragment) mFragments.get(i)).refreshContentData();
            }else {
                ((GalleryItemsBaseFragment) mFragments.get(i)).refreshData();
            }

        }
    }


    public void postEvent() {
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout attributes on the root of the XML are not applied.
        return inflater.inflate(R.layout.fragment_main_page,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KLog.e("onViewCreated");
        ImageView search = (ImageView) view.findViewById(R.id.search);
        ImageView menu_btn = (ImageView) view.findViewById(R.id.menu_btn);
        // Assumes the host is MainActivity and opens its drawer from the left edge.
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).drawer.openDrawer(Gravity.LEFT);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Falls back to WORD when no city was chosen; the value is passed to the search
                // screen.
                String iCity = cityPreference.getString("city",WORD);
                intent.putExtra("city", iCity);
                // An empty map is sent with the click event.
                HashMap<String, String> hashMap = new HashMap<>();
                MobclickAgent.onEvent(getActivity(), "city_click", hashMap);
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 1000);
            }
        });
        InitViewPager(view);
    }

    private void InitViewPager(View view) {
        HorizontalViewPage iViewPager = (HorizontalViewPage) view.findViewById(R.id.vPager);
        TabLayout tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        // Built only once; if the view is recreated, the same instances go to a new adapter.
        if(mFragments==null){
            mFragments = new ArrayList<>();
            mFragments.add(new DiscoverFragment());
            mFragments.add(new ExhibitionFragment());
            mFragments.add(BookContentFragment.getInstance("content"));
            mFragments.add(BookContentFragment.getInstance("book"));
        }
        // Keeps one page on each side of the current one alive, so neighbouring tabs keep their
        // views.
        iViewPager.setOffscreenPageLimit(1);
        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        iViewPager.setAdapter(new MainPagePagerAdapter(getActivity().getFragmentManager(),mFragments));
        // Tabs are created from the pager's adapter and follow page changes.
        tab_layout.setupWithViewPager(iViewPager);
    }
}
