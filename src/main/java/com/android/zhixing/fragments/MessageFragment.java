package com.android.zhixing.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.CommentLikeAddListActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.PrivateChatMemberActivity;
import com.android.zhixing.activity.UserFansAddedListActivity;
import com.android.zhixing.activity.UserMessageActivity;
import com.android.zhixing.entity.CommentUserLikeListEntity;
import com.android.zhixing.entity.FansAddedEntity;
import com.android.zhixing.entity.NotificationCountEntity;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.CommentLikeListParser;
import com.android.zhixing.parser.FansAddedParser;
import com.android.zhixing.parser.NewFansAndLikeCountParser;
import com.android.zhixing.receivers.NewPersonReceiver;
import com.android.zhixing.utils.Utils;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView tv_message_count, tv_comment_like_count, tv_unread_message;
    private NewPersonReceiver newPersonReceiver;
    private NewFansAndLikeCountParser parser;
    private CommentLikeListParser commentLikeListParser;
    private FansAddedParser fansAddedParser;
    MyHandler myHandler = new MyHandler();
    SharedPreferences preferences;

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the host to be UserMessageActivity; any other host fails this cast.
        // messagePreference may still be null, and getPreferences() handles that case.
        preferences = ((UserMessageActivity) getActivity()).messagePreference;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.back_btn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                Utils.animPushRight(getActivity());
            }
        });
        tv_message_count = (TextView) view.findViewById(R.id.tv_message_count);
        tv_comment_like_count = (TextView) view.findViewById(R.id.tv_comment_like_count);
        tv_unread_message = (TextView) view.findViewById(R.id.tv_unread_message);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole fragment life, not only while the view exists.
        newPersonReceiver = new NewPersonReceiver(tv_unread_message, getActivity());
        getActivity().registerReceiver(newPersonReceiver,
                new IntentFilter("com.android.zhixing.receivers.NewPersonReceiver"));
        Utils.getTextView(R.id.tv_fans, view);
        Utils.getTextView(R.id.tv_comment, view);
        Utils.getTextView(R.id.tv_message, view);
        RelativeLayout relative_fans_added = (RelativeLayout) view.findViewById(R.id.relative_fans_added);
        RelativeLayout relative_like_added = (RelativeLayout) view.findViewById(R.id.relative_good_added);
        RelativeLayout relative_unread_message = (RelativeLayout) view.findViewById(R.id.relative_unread_message);
        relative_unread_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrivateChatMemberActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        relative_fans_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the time from the last count response as the fans cutoff, which
                // getNewFansAddList then sends. This needs getMessage to have returned a parsed
                // entity first.
                getPreferences().edit().putString("fans_time", parser.entity.result.time + "").apply();
                Intent intent = new Intent(getActivity(), UserFansAddedListActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        relative_like_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same as for fans: the count response time becomes the cutoff that
                // getCommentLikAddList sends.
                getPreferences().edit().putString("like_time", parser.entity.result.time + "").apply();
                Intent intent = new Intent(getActivity(), CommentLikeAddListActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUnreadPerson();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched only when the user is logged in; otherwise the badges keep their last
        // state.
        if (MyApplication.isLogin()) {
            getFansCommentCount();
            setUnreadPerson();
        }
    }

    private void getFansCommentCount() {
        getMessage();
        getCommentLikAddList();
        getNewFansAddList();
    }

    private void setUnreadPerson() {
        // The badge shows the stored "person" count. A count of 0, or no stored count, hides it.
        int person = getPreferences().getInt("person", 0);
        if (person != 0) {
            tv_unread_message.setText(String.format("%d", person));
            tv_unread_message.setVisibility(View.VISIBLE);
        } else {
            tv_unread_message.setText(null);
            tv_unread_message.setVisibility(View.GONE);
        }
    }

    public void getMessage() {
        parser = new NewFansAndLikeCountParser();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        // count_time is sent only when one is stored; otherwise the request has no time parameter.
        String time = getPreferences().getString("count_time", "");
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        MLHttpConnect.getLikeAndFansCount(getActivity(), params, parser, myHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending responses so that handleMessage does not touch views after destroy.
        myHandler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(newPersonReceiver);
    }

    /**
     * 获取所有评论列表获得点赞列表
     */
    public void getCommentLikAddList() {
        commentLikeListParser = new CommentLikeListParser();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        String time = getPreferences().getString("like_time", "");
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        } else {
            params.put("time", "0");
        }
        MLHttpConnect.getLikeAddList(getActivity(), params, commentLikeListParser, myHandler);
    }

    /**
     * 获取粉丝列表
     */
    public void getNewFansAddList() {
        fansAddedParser = new FansAddedParser();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        String time = getPreferences().getString("fans_time", "");
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        } else {
            params.put("time", "0");
        }
        MLHttpConnect.getFansAddList(getActivity(), params, fansAddedParser, myHandler);
    }

    /**
     * Uses the NewCountTime file when the host gave no messagePreference.
     */
    public SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        }
        return getActivity().getSharedPreferences("NewCountTime", Context.MODE_PRIVATE);
    }

    /**
     * Each code reads the parser created by its own request: 200 the count parser, 206 the
     * comment/like list parser, 207 the fans list parser. A new request replaces that parser.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    NotificationCountEntity entity = parser.entity;
                    if (entity != null) {
                        if (entity.result.result.fansCount <= 0) {
                            if (entity.result.result.goodCount > 0) {
                            }
                        }
                    }
                    break;
                case 206:
                    CommentUserLikeListEntity entity1 = commentLikeListParser.entity;
                    if (entity1 != null) {
                        int size = entity1.result.result.size();
                        // The badge shows the list size; an empty list hides it.
                        if (size > 0) {
                            tv_comment_like_count.setVisibility(View.VISIBLE);
                            tv_comment_like_count.setText(String.format("%d", size));
                        } else {
                            tv_comment_like_count.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 207:
                    FansAddedEntity entity2 = fansAddedParser.entity;
                    if (entity2 != null) {
                        // The number of new fans is shown on tv_message_count, and an empty list
                        // hides that badge.
                        int size = entity2.result.result.size();
                        if (size > 0) {
                            tv_message_count.setVisibility(View.VISIBLE);
                            tv_message_count.setText(String.format("%d", size));
                        } else {
                            tv_message_count.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

    }


}
