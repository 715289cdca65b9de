/*
 * Builds the comment section of a gallery item once a message with what 200 arrives, reading the
 * comments from the parser it was given. For each comment, initData inflates a row, fills in name,
 * time, avatar, text and like count, and wires the expand, delete, profile and like clicks. It
 * then appends the row and a one-pixel divider to linear_comment. A map from row index to like
 * state is shared by all like buttons, so each tap can flip and send its own row's state.
 */
package com.android.zhixing.tasks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.parser.GalleryItemTwoCommentParser;
import com.android.zhixing.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class GalleryItemCommentHandlerNoList extends Handler{
    GalleryItemTwoCommentParser galleryItemTwoCommentParser;
    Activity context;
    TextView tv_opinion_count;
    ImageLoader imageLoader;
    LinearLayout linear_comment;
    String objectId;
    TextView count;

    public GalleryItemCommentHandlerNoList(GalleryItemTwoCommentParser galleryItemTwoCommentParser, Activity context, TextView tv_opinion_count, ImageLoader imageLoader, LinearLayout linear_comment, String objectId, TextView count) {
        this.galleryItemTwoCommentParser = galleryItemTwoCommentParser;
        this.context = context;
        this.tv_opinion_count = tv_opinion_count;
        this.imageLoader = imageLoader;
        this.linear_comment = linear_comment;
        this.objectId = objectId;
        this.count = count;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other message code is ignored. The parser must already hold its parsed entity when
        // 200 is sent, since initData dereferences its results directly.
        switch (msg.what){
            case 200:
                initData();
                break;
        }
    }
	/**
	 * Rows are appended without clearing linear_comment, so each call adds the full list again
	 * after any rows already there.
	 */
	public void initData() {
        count.setText(galleryItemTwoCommentParser.entity.results.commentCount+"");
        tv_opinion_count.setText(String.format("评论%d", galleryItemTwoCommentParser.entity.results.commentCount));
        // Keys are row indexes as strings, e.g. the third comment is stored under "2", matching
        // the tag set on its like button.
        final HashMap<String, Integer> hashMap = new HashMap<>();
        for (int i = 0; i < galleryItemTwoCommentParser.entity.results.comment.size(); i++) {
            final CommentContentEntity.ResultsEntity commentEntity = galleryItemTwoCommentParser.entity.results.comment.get(i);
            hashMap.put(i+"", commentEntity.isgood);
            final View view = View.inflate(context, R.layout.comment_list_item, null);
            final SimpleDraweeView iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            final TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            final TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
            final ImageView iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
            final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            final TextView tv_open = (TextView) view.findViewById(R.id.tv_open);

            final ImageView iv_like = (ImageView) view.findViewById(R.id.iv_like);
            final TextView tv_like = (TextView) view.findViewById(R.id.tv_like);

            tv_time.setText(Utils.getDisplayTime(commentEntity.createdAt));
            tv_username.setText(commentEntity.user.nickname);
            tv_comment.setText(commentEntity.content);
            tv_comment.setMaxLines(5);
            // Starts at five lines; once MyOpenTask posts back to the main thread, it decides
            // whether the expand label is shown at all.
            new MyOpenTask(tv_comment,tv_open).execute();

            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current max line count is the toggle state. Five means collapsed, so a
                    // tap expands to unlimited lines and shows 收起; any other value collapses back
                    // to five with 展开.
                    if (tv_comment.getMaxLines()==5){
                        tv_comment.setMaxLines(Integer.MAX_VALUE);
                        tv_open.setText("收起");
                    }else {
                        tv_comment.setMaxLines(5);
                        tv_open.setText("展开");
                    }
                }
            });
            iv_head.setImageURI(Uri.parse(commentEntity.user.headimgurl));
            iv_trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.dialogTrashComment(context, commentEntity.objectId,new Utils.OnTrashCommentListener() {
                        @Override
                        public void trashCommentSuccess() {
                            // Only this comment's row is removed from the container, and only
                            // after the deletion helper reports success.
                            linear_comment.removeView(view);
                        }
                        @Override
                        public void trashCommentFailure() {
                            Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("userId", commentEntity.user.objectId);
                    context.startActivity(intent);

                }
            });

            // The delete icon is shown only when a user id is stored and equals the comment
            // author's id; INVISIBLE keeps its space so rows stay aligned.
            if (!TextUtils.isEmpty(MyApplication.getUserId_2()) && (commentEntity.user.objectId.equals(MyApplication.getUserId_2()))) {
                iv_trash.setVisibility(View.VISIBLE);
            } else {
                iv_trash.setVisibility(View.INVISIBLE);
            }
            tv_like.setText(String.format("%d", commentEntity.good));
            // The tag links this button to its entry in hashMap, letting toggleLike and the
            // request below find the row's like state.
            iv_like.setTag(i+"");
            if (commentEntity.isgood == 1) {
                iv_like.setImageResource(R.drawable.opinion_ilike_on);
            } else iv_like.setImageResource(R.drawable.opinion_ilike);
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.toggleLike(hashMap, iv_like, tv_like);
                    // The op sent is whatever value hashMap holds after Utils.toggleLike, and the
                    // comment's objectId replaces :cid in the path. The response is only logged,
                    // so the shown state is not rolled back on error.
                    OkHttpUtils
                            .post()
                            .url("http://api.example/Api/comment/:cid/good".replace(":cid", commentEntity.objectId))
                            .addParams("op", hashMap.get(iv_like.getTag())+"")
                            .addParams("sessionToken", MyApplication.getSessionToken())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.e("comment_responseInfo",response);
                                }
                            });
                }
            });
            linear_comment.addView(view);

            //分割线
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.color.splitline);
            linear_comment.addView(textView);
        }
    }
}
