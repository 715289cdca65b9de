/*
 * Lists a user's followers or followed users, each with an avatar, a nickname and a follow-state
 * icon. Tapping the avatar opens that user's details. Tapping the icon posts a follow or unfollow
 * request with the session token, chosen from the entity's isfollow code. When the response
 * arrives, the entity's isfollow is updated from the server. The icon is redrawn only if the view
 * is still tagged with that entity, which guards against rows recycled while the request was in
 * flight.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.entity.UserCenterFunsEntity;
import com.android.zhixing.utils.ImageTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCentreFunsAdapter extends BaseAdapter {

    List<UserCenterFunsEntity.ResultsEntity> funsResult;
    Context context;
    /**
     * getView reads the "state" key and unboxes it to int, so the map must contain it or binding
     * throws NullPointerException.
     */
    HashMap<String, Integer> hashMap;
    public UserCentreFunsAdapter(List<UserCenterFunsEntity.ResultsEntity> funsResult, Context context,HashMap<String, Integer> hashMap) {
        this.funsResult = funsResult;
        this.context = context;
        this.hashMap = hashMap;
    }

    @Override
    public int getCount() {
        return funsResult.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserCenterFunsEntity.ResultsEntity resultsEntity1 = funsResult.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_center_funs_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The stored headimgurl goes through ImageTools.getHeadImageUrl before display.
        viewHolder.iv_head.setImageURI(ImageTools.getHeadImageUrl(resultsEntity1.headimgurl));
        viewHolder.tv_name.setText(resultsEntity1.nickname);
        viewHolder.iv_head.setOnClickListener(new ClickListener(resultsEntity1));
        // The tag links the icon view to the entity it currently shows. The network callback
        // compares against it by reference to detect recycling.
        viewHolder.iv_follow.setTag(resultsEntity1);
        viewHolder.iv_follow.setOnClickListener(new RelationshipOnClickListener(viewHolder.iv_follow,resultsEntity1, hashMap.get("state"),position));
        // isfollow codes: 1 means followed, 2 mutual, 0 not followed, and -1 clears the icon. Any
        // other value leaves whatever image the recycled view last had.
        if (resultsEntity1.isfollow == 1) {
            viewHolder.iv_follow.setImageResource(R.drawable.followed);
        } else if (resultsEntity1.isfollow == 2) {
            viewHolder.iv_follow.setImageResource(R.drawable.follow_each_other);
        }else if(resultsEntity1.isfollow == 0){
            viewHolder.iv_follow.setImageResource(R.drawable.follow);
        } else if (resultsEntity1.isfollow == -1) {
            viewHolder.iv_follow.setImageBitmap(null);
        }
        return convertView;
    }

    class ViewHolder{
        final ImageView iv_head ;
        final TextView tv_name ;
        final ImageView iv_follow ;

        /**
         * The follow icon is found by the layout id iv_isfollow, which differs from the field
         * name.
         */
        public ViewHolder(View view) {
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_follow = (ImageView) view.findViewById(R.id.iv_isfollow);
        }
    }

    /*
跳转用户信息界面
 */
    class ClickListener implements View.OnClickListener{

        final UserCenterFunsEntity.ResultsEntity resultsEntity;
        public ClickListener(UserCenterFunsEntity.ResultsEntity re){
            resultsEntity = re;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,UserDetailActivity.class);
            intent.putExtra("userId",resultsEntity.objectId);
            context.startActivity(intent);
        }
    }

    /*
      关注与取消 关注
       */
    class RelationshipOnClickListener implements View.OnClickListener {

        /**
         * Held so the callback can redraw the icon, but only after checking the view is still
         * tagged with resultsEntity1.
         */
        ImageView iv_follow;
        UserCenterFunsEntity.ResultsEntity resultsEntity1;
        /**
         * Copied from the adapter's map at bind time. Both branches of onClick map isfollow to an
         * endpoint the same way.
         */
        int state;
        int position;

        public RelationshipOnClickListener(ImageView iv_follow, UserCenterFunsEntity.ResultsEntity resultsEntity1, int state, int position) {
            this.iv_follow = iv_follow;
            this.resultsEntity1 = resultsEntity1;
            this.state = state;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.e("hehe", state + "");
            // Codes 1 and 2 post to the unfollow endpoint and 0 to the follow endpoint. Any other
            // code, such as -1, sends nothing.
            if (state == 1) {
                if (resultsEntity1.isfollow == 1) {//已关注
                    followAndUnFollow(Urlstr);
                } else if (resultsEntity1.isfollow == 2) {//互相关注
                    followAndUnFollow(Urlstr);
                } else if (resultsEntity1.isfollow == 0) {//未关注
                    followAndUnFollow(attentionUrl);
                }
            } else if (resultsEntity1.isfollow == 1) {//已关注
                followAndUnFollow(Urlstr);
            } else if (resultsEntity1.isfollow == 2) {//互相关注
                followAndUnFollow(Urlstr);
            } else if (resultsEntity1.isfollow == 0) {//未关注
                followAndUnFollow(attentionUrl);
            }

        }

        /**
         * Posted to when the user is already followed or mutual. onResponse compares the URL with
         * this to pick the follow icon after an unfollow.
         */
        private final String Urlstr = "https://knowhere.leanapp.cn/Api/user/unfollow";
        private final String attentionUrl = "https://knowhere.leanapp.cn/Api/user/follow";

        /**
         * 关注取消关注
         * @param url  关注或取消关注的接口地址
         */
        public void followAndUnFollow( final String url) {
            // Sends the current session token and the target's objectId as user_id. On a network
            // error the stack trace is printed, and neither the entity nor the icon changes.
            OkHttpUtils.post().url(url)
                    .addParams("sessionToken", MyApplication.getSessionToken())
                    .addParams("user_id", resultsEntity1.objectId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("usercenteractivity", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A false status, or a missing status, exhibitionResults or
                                // isfollow key (which throws JSONException), leaves the entity and
                                // icon unchanged.
                                if(jsonObject.getBoolean("status")){
                                    JSONObject exhibitionResults = jsonObject.getJSONObject("exhibitionResults");
                                    //关注时的isfollow
                                    int isFollow = exhibitionResults.getInt("isfollow");
                                    // The entity is updated before the recycling check, so a row
                                    // rebound to another user still shows the new state when this
                                    // user is next bound. For example, tapping a 0 user whose
                                    // reply is 2 stores 2 and, if still bound, shows the mutual
                                    // icon.
                                    resultsEntity1.isfollow = isFollow;
                                    if (iv_follow.getTag() != resultsEntity1) {
                                        return;
                                    }
                                    if(url.equals(Urlstr) ){
                                        iv_follow.setImageResource(R.drawable.follow);
                                    }else {
                                        // After a follow, only codes 1 and 2 change the icon. Any
                                        // other returned code keeps the old image even though the
                                        // entity was updated.
                                        switch (isFollow) {
                                            case 1://已关注
                                                iv_follow.setImageResource(R.drawable.followed);
                                                break;
                                            case 2://互关
                                                iv_follow.setImageResource(R.drawable.follow_each_other);
                                                break;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

}
