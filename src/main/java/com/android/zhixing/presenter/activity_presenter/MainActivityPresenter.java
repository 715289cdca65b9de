/*
 * Sets up the main screen. initUser wires the header to either login or the user's detail page,
 * depending on whether a stored user exists. initSlidingMenu wires the drawer entries, setData
 * builds the four-page pager and its tab bar, and getStartPage downloads the launch image into app
 * storage. All of these reach the views through getContext(), the MainActivity, so they must run
 * after its views are bound. oldIndex is the only state kept between tab selections.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhixing.R;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.activity.UserMessageActivity;
import com.android.zhixing.entity.LoadingADEntity;
import com.android.zhixing.fragments.fragment_main.UserGoldFragment;
import com.android.zhixing.model.MainPageModel;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.view.activity.CalendarActivity;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.PavilionActivity;
import com.android.zhixing.widget.NavigationTabBar;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import rx.Observer;

public class MainActivityPresenter extends BaseActivityPresenter<MainActivity> {

    /**
     * Last tab index reported by onEndTabSelected; it starts at the first tab.
     */
    private int oldIndex = 0;

    public void initUser() {
        // The stored user is read once and the click listener captures that snapshot, so the
        // header changes after a login only when initUser runs again.
        final UserInfoBean userInfo = UserIModel.getUserInfo();
        if (userInfo == null) {
            getContext().relativeHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(getContext());
                }
            });
        } else {
            // The stored head image path is turned into a full URI by ImageTools before it is
            // shown.
            getContext().ivHead.setImageURI(ImageTools.getHeadImageUrl(userInfo.getHeadimgurl()));
            getContext().tvName.setText(userInfo.getNickname());
            getContext().relativeHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.start(getContext(), userInfo.getObjectId());
                }
            });
        }
    }

    /**
     * Drawer entries are found by child position. Children 0, 1 and 2 colour their own label
     * 0xff3b96f5 and the other two labels 0xff898989, and close the drawer. Child 1 also opens
     * PavilionActivity and child 2 opens UserMessageActivity. Child 3 only opens the calendar,
     * without closing the drawer or recolouring.
     */
    public void initSlidingMenu() {
        getContext().linearSlider.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().drawer.closeDrawer(Gravity.START);
                UserMessageActivity.start(getContext());
                getContext().tvJingxuan.setTextColor(0xff898989);
                getContext().tvMessage.setTextColor(0xff3b96f5);
                getContext().tvMuseum.setTextColor(0xff898989);
            }
        });
        getContext().linearSlider.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().tvJingxuan.setTextColor(0xff3b96f5);
                getContext().tvMessage.setTextColor(0xff898989);
                getContext().tvMuseum.setTextColor(0xff898989);
                getContext().drawer.closeDrawer(Gravity.START);
            }
        });
        getContext().linearSlider.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().tvJingxuan.setTextColor(0xff898989);
                getContext().tvMessage.setTextColor(0xff898989);
                getContext().tvMuseum.setTextColor(0xff3b96f5);
                getContext().drawer.closeDrawer(Gravity.START);
                PavilionActivity.start(getContext());
            }
        });
        getContext().linearSlider.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarActivity.start(getContext());
            }
        });
    }

    public void setData(FragmentManager iFragmentManager, final NavigationTabBar navigationTabBar) {
        if (getContext().getViewPager() != null) {
            getContext().getViewPager().setOffscreenPageLimit(1);
            getContext().getViewPager().setNoScroll(true);
        }

        // The adapter serves the activity's own fragment array and never destroys items, so each
        // of the 4 pages keeps its fragment; getFragments() must hold at least 4 entries.
        getContext().getViewPager().setAdapter(new FragmentStatePagerAdapter(iFragmentManager) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // pages are kept alive, never destroyed
            }

            @Override
            public Fragment getItem(int position) {

                return getContext().getFragments()[position];
            }

            @Override
            public int getCount() {

                return 4;
            }
        });

        // Colour strings are read by index 0 to 3, so the array needs at least four entries in a
        // form Color.parseColor accepts, such as "#rrggbb".
        String[] colors = getContext().getResources().getStringArray(R.array.needs_preview);

        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(new NavigationTabBar.Model(getContext().getResources().getDrawable(R.drawable.indicate_home),
                Color.parseColor(colors[0]), "首页"));
        models.add(new NavigationTabBar.Model(getContext().getResources().getDrawable(R.drawable.indicate_horizon),
                Color.parseColor(colors[1]), "眼界"));
        models.add(new NavigationTabBar.Model(getContext().getResources().getDrawable(R.drawable.indicate_shopping),
                Color.parseColor(colors[2]), "基金"));
        models.add(new NavigationTabBar.Model(getContext().getResources().getDrawable(R.drawable.indicate_setting),
                Color.parseColor(colors[3]), "我"));
        navigationTabBar.setModels(models);
        navigationTabBar.setTypeface(MyApplication.getTf());
        navigationTabBar.setViewPager(getContext().getViewPager(), 0);
        // When no user is logged in, login() opens LoginActivity and returns true; otherwise it
        // returns false and opens nothing.
        navigationTabBar.setUnLoginListener(new NavigationTabBar.OnUnLogin() {
            @Override
            public boolean login() {
                if (MyApplication.isLogin()) {
                    return false;
                } else {
                    getContext().startActivity(new Intent(getContext(),LoginActivity.class));
                    return true;
                }
            }
        });
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {
            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                KLog.e(model.getTitle() + "___" + index);
                if (oldIndex == 0 && index == 0) {
                }
                oldIndex = index;
                // Each time the third tab (index 2) is chosen, its fragment reloads its URL; the
                // cast requires fragment slot 2 to be a UserGoldFragment.
                if (index == 2) {
                    ((UserGoldFragment) getContext().getFragments()[2]).loadUrl();
                }
            }
        });
        navigationTabBar.setIsBadged(false);
        // After 500 ms, each tab gets a badge title by index, and badge i is shown i*100 ms later:
        // with four tabs, at 0, 100, 200 and 300 ms after that point.
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    switch (i) {
                        case 0:
                            model.setBadgeTitle("NTB");
                            break;
                        case 1:
                            model.setBadgeTitle("with");
                            break;
                        case 2:
                            model.setBadgeTitle("title");
                            break;
                        case 3:
                            model.setBadgeTitle("badge");
                            break;
                        case 4:
                            model.setBadgeTitle("777");
                        default:
                            break;
                    }
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500);
    }

    /**
     * Fetches the start-page entry and downloads its launcher image into the app's files
     * directory, always under the name ad_page.jpg. A fetch failure is only printed, and download
     * progress and errors are ignored.
     */
    public void getStartPage() {
        MainPageModel.fetchStartPage(getContext())
                .subscribe(new Observer<LoadingADEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoadingADEntity pLoadingADEntity) {
                        KLog.e("onNext=——"+ pLoadingADEntity);
                        // The URL comes straight from the fetched entry, so this line needs
                        // getResults() to be non-null in each emitted item.
                        OkHttpUtils.get()
                                .url(pLoadingADEntity.getResults().getLancherUrl())
                                .build()
                                .execute(new FileCallBack(getContext().getApplicationContext().getFilesDir().getAbsolutePath(), "ad_page.jpg") {

                                    @Override
                                    public void inProgress(float progress, long total) {

                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(File response) {
                                        KLog.e("onResponse :" + response.getAbsolutePath());
                                    }
                                });
                    }
                });
    }
}
