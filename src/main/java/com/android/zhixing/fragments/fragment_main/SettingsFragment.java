/*
 * Settings screen: a push switch saved in the "PUSH_SWITCH" preferences, the cache size and cache
 * clearing, login and logout, and links to the user pages, about and feedback. onCreate reads the
 * saved switch state, initWidget binds views and listeners, and onActivityCreated sets the version
 * text and the switch, using views that initViews assigns. onResume recomputes the cache size each
 * time and shows or hides the account rows according to the login state. One onClick handler
 * serves every row and dispatches on the view id.
 */
package com.android.zhixing.fragments.fragment_main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.zhixing.R;
import com.android.zhixing.activity.AboutUsActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.activity.UserInfoActivity;
import com.android.zhixing.activity.UserMessageActivity;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.presenter.fragment_presenter.SettingsFragmentPresenter;
import com.android.zhixing.tasks.Task_CalcFileSize;
import com.android.zhixing.tasks.Task_Clean_Cache;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.view.MVPBaseFragment;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.UserHorizonActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.message.PushAgent;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class SettingsFragment extends MVPBaseFragment<SettingsFragmentPresenter> implements View.OnClickListener {


    private RelativeLayout relative_user_message;
    private RelativeLayout relative_login;
    private RelativeLayout relative_opinion_login_state;
    private RelativeLayout relative_about_us;
    private RelativeLayout relative_opinion_feed_back;
    private RelativeLayout relative_clean_cache;
    private RelativeLayout relative_horizon;
    private TextView tv_name;
    private TextView tv_clean_cache;
    private TextView tv_login;
    private TextView tv_version_code;
    private SimpleDraweeView iv_head;
    private ToggleButton button_switch;
    private Typeface tf;
    /**
     * Opened on the "users" file in onActivityCreated; not read in this class.
     */
    SharedPreferences mSharedPreferences;

    public RelativeLayout getRelative_horizon() {
        return relative_horizon;
    }

    /**
     * Copied from the stored user info in onResume when it is non-empty and sent as an extra to
     * the user info and message screens. It stays null until then and is not cleared when a later
     * onResume finds no token.
     */
    private String sessionToken;

    public TextView getTv_login() {
        return tv_login;
    }


    /**
     * Saved push state, read once in onCreate and used to set the switch.
     */
    private boolean isOpened;


    /**
     * Private "PUSH_SWITCH" file, which both the onCreate read and the toggle listener use.
     */
    SharedPreferences sharedPreferences;
    private RelativeLayout relative_userinfo;


    public RelativeLayout getRelative_opinion_login_state() {
        return relative_opinion_login_state;
    }

    public RelativeLayout getRelative_userinfo() {
        return relative_userinfo;
    }

    public RelativeLayout getRelative_user_message() {
        return relative_user_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tf = MyApplication.getTf();
         sharedPreferences = getActivity().getSharedPreferences("PUSH_SWITCH",
                Context.MODE_PRIVATE);
        // Defaults to true, so with no saved value push shows as on.
        isOpened=sharedPreferences.getBoolean("isOpened",true);

    }

    @Override
    public void initWidget(View pView) {
        initViews(pView);
        setListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSharedPreferences=getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
        tv_version_code.setText(getPresenter().getVersion(getActivity()));
        // The initial state is set before the listener is attached below, so it neither calls
        // PushAgent nor writes the preference.
        if (isOpened) {
            button_switch.toggleOn();
        } else {
            button_switch.setToggleOff();
        }
        button_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                PushAgent pushAgent = PushAgent.getInstance(getActivity());
                if (on){
                    pushAgent.enable();
                }else{
                    pushAgent.disable();
                }
                // apply saves in the background; the value is read back only by the next onCreate.
                sharedPreferences.edit().putBoolean("isOpened",on).apply();
            }
        });

    }


    /**
     * Registers this handler on seven rows; relative_horizon gets it in initViews instead.
     */
    private void setListener() {

        relative_about_us.setOnClickListener(this);
        relative_opinion_feed_back.setOnClickListener(this);
        relative_clean_cache.setOnClickListener(this);
        relative_login.setOnClickListener(this);
        relative_opinion_login_state.setOnClickListener(this);
        relative_userinfo.setOnClickListener(this);
        relative_user_message.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task on every resume, so the size shown reflects the cache on returning from other
        // screens.
        new Task_CalcFileSize(tv_clean_cache, getActivity()).execute();
        // The same login check decides all four account rows, so they always show or hide
        // together.
        if (MyApplication.isLogin()) {
            relative_horizon.setVisibility(View.VISIBLE);
            relative_opinion_login_state.setVisibility(View.VISIBLE);
            relative_userinfo.setVisibility(View.VISIBLE);
            relative_user_message.setVisibility(View.VISIBLE);
        } else {
            relative_horizon.setVisibility(View.GONE);
            relative_opinion_login_state.setVisibility(View.GONE);
            relative_userinfo.setVisibility(View.GONE);
            relative_user_message.setVisibility(View.GONE);
        }
        // The avatar, name and logout label are filled only when a non-empty token exists; nothing
        // here resets them when it does not.
        UserInfoBean userInfo = UserIModel.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getSessionToken())){
                sessionToken=userInfo.getSessionToken();
                iv_head.setImageURI(ImageTools.getHeadImageUrl(userInfo.getHeadimgurl()));
                tv_name.setText(userInfo.getNickname());
                tv_login.setText(R.string.logout);
            }
        }

    }

    /**
     * Binds the views by id and applies the app typeface, both the one loaded in onCreate and one
     * read directly for the row titles.
     */
    private void initViews(View view) {
        iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        relative_opinion_login_state = (RelativeLayout) view.findViewById(R.id.relative_opinion_login_state);
        relative_user_message = (RelativeLayout) view.findViewById(R.id.relative_user_message);
        relative_about_us = (RelativeLayout) view.findViewById(R.id.relative_about_us);
        relative_opinion_feed_back = (RelativeLayout) view.findViewById(R.id.relative_opinion_feed_back);
        button_switch = (ToggleButton) view.findViewById(R.id.button_switch);
        tv_clean_cache = (TextView) view.findViewById(R.id.tv_clean_cache);
        relative_clean_cache = (RelativeLayout) view.findViewById(R.id.relative_clean_cache);
        tv_version_code = (TextView) view.findViewById(R.id.tv_version_code);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        relative_login = (RelativeLayout) view.findViewById(R.id.relative_login);
        relative_horizon = (RelativeLayout) view.findViewById(R.id.relative_horizon);
        relative_horizon.setOnClickListener(this);
        relative_userinfo = (RelativeLayout) view.findViewById(R.id.relative_userinfo);
        ((TextView)view.findViewById(R.id.tv_abou_us)).setTypeface(MyApplication.getTf());
        ((TextView)view.findViewById(R.id.tv_feek_back)).setTypeface(MyApplication.getTf());
        ((TextView)view.findViewById(R.id.tv_message_push)).setTypeface(MyApplication.getTf());
        ((TextView)view.findViewById(R.id.tv_clean_caches)).setTypeface(MyApplication.getTf());
        ((TextView)view.findViewById(R.id.tv_soft_virsion)).setTypeface(MyApplication.getTf());
        ((TextView)view.findViewById(R.id.tv_user_profile)).setTypeface(MyApplication.getTf());
        tv_name.setTypeface(tf);
        tv_clean_cache.setTypeface(tf);
        tv_login.setTypeface(tf);
        tv_version_code.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        // Only the about case uses this intent; the other cases build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.relative_login:
                // Logged out opens LoginActivity with the push-up animation; logged in hands off
                // to the presenter's dialog.
                if (!MyApplication.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.pushup, 0);
                } else {
                    getPresenter().initDialog();
                }
                break;
            case R.id.relative_opinion_login_state:
                getActivity().startActivity(new Intent(getActivity(), UserDetailActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_horizon:
                UserHorizonActivity.start(getActivity());
                break;
            case R.id.relative_userinfo:
                // Passes the token stored in onResume, which is null if none was found.
                getActivity().startActivity(new Intent(getActivity(),UserInfoActivity.class).putExtra("sessionToken",sessionToken));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_user_message:
                getActivity().startActivity(new Intent(getActivity(),UserMessageActivity.class).putExtra("sessionToken",sessionToken));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_about_us:
                intent.setClass(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_opinion_feed_back:
                // Options for the feedback screen's look: audio off and the user's avatar, plus a
                // fixed avatar for the other side.
                HashMap<String, String> iStringStringHashMap = new HashMap<>();
                iStringStringHashMap.put("enableAudio", "0");
                iStringStringHashMap.put("avatar", MyApplication.getMyHeadImage());

                iStringStringHashMap.put("toAvatar", "http://static.example/ic_launcher.png");
                FeedbackAPI.setUICustomInfo(iStringStringHashMap);
                FeedbackAPI.openFeedbackActivity(getActivity());
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_clean_cache:
                // Gets the same label the size task writes to.
                new Task_Clean_Cache(getActivity(), tv_clean_cache).execute();
                break;

            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Class<SettingsFragmentPresenter> getPresenterClass() {
        return SettingsFragmentPresenter.class;
    }

}
