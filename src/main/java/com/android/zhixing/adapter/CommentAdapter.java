/*
 * Backs a list view of comments: each row shows the author's avatar, name, text, like count and
 * display time, plus a trash icon on the current user's own comments. A parallel list of formatted
 * times is rebuilt whenever notifyDataSetChanged runs, and getView reads it by position, so the
 * two lists must keep the same length. Tapping like flips the entry's state and count locally at
 * once and posts the new state to the server, undoing the change if the request fails. Avatar taps
 * open the author's profile, and trash taps start a delete screen whose result comes back under
 * TRASH_COMMENT.
 */
package com.android.zhixing.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentTrashActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentAdapter extends BaseAdapter {
    /**
     * Request code for the trash screen, so the hosting activity can recognize that screen's
     * result.
     */
    public static final int TRASH_COMMENT = 10;
    Activity context;
    /**
     * Display-time strings, index-matched to results, one per entry.
     */
    List<String> list = new ArrayList<>();
    List<CommentContentEntity.ResultsEntity> results;

    public CommentAdapter(Activity pContext) {
        this.context = pContext;
        if (results == null) {
            results = new ArrayList<>();
        }
    }

    public CommentAdapter(Activity context, List<CommentContentEntity.ResultsEntity> results) {
        this.context = context;
        this.results = results;
    }

    public void addData(List<CommentContentEntity.ResultsEntity> pResults) {
        // Replaces the whole list rather than appending.
        results.clear();
        results.addAll(pResults);

        notifyDataSetChanged();
    }

    /**
     * Goes through notifyDataSetChanged so the time list shrinks along with results.
     */
    public void removeItem(int position) {
        results.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CommentContentEntity.ResultsEntity item = (CommentContentEntity.ResultsEntity) getItem(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_comment.setText(item.content);
        // Resets any collapsed line limit left on a recycled row.
        viewHolder.tv_comment.setMaxLines(Integer.MAX_VALUE);
        viewHolder.tv_like.setText(String.format("%d", item.good));
        viewHolder.iv_head.setImageBitmap(null);
        viewHolder.tv_time.setText(list.get(position));
        viewHolder.iv_name.setText(item.user.nickname);
        viewHolder.iv_head.setImageURI(ImageTools.getHeadImageUrl(item.user.headimgurl));

        // Only the comment's author sees the trash icon; INVISIBLE rather than GONE keeps the row
        // layout the same either way.
        if (item.user.objectId.equals(MyApplication.getUserId_2())) {
            viewHolder.iv_trash.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_trash.setVisibility(View.INVISIBLE);
        }
        viewHolder.iv_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCommentTrashActivity.class);
                intent.putExtra("objectId",item.objectId);
                // The row position goes along so the returned result can name the entry to drop,
                // for example through removeItem.
                intent.putExtra("position",position);
                context.startActivityForResult(intent, TRASH_COMMENT);
            }
        });

        viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", item.user.objectId);
                context.startActivity(intent);
            }
        });

        if (item.isgood == 1) {
            viewHolder.iv_like.setImageResource(R.drawable.opinion_ilike_on);
        } else {
            viewHolder.iv_like.setImageResource(R.drawable.opinion_ilike);
        }

        // The expand toggle is hidden after each bind; if shown, its first tap collapses to 5
        // lines because maxLines was just reset to unlimited.
        viewHolder.tv_open.setVisibility(View.GONE);
        viewHolder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.tv_comment.getMaxLines() == 5) {
                    viewHolder.tv_comment.setMaxLines(Integer.MAX_VALUE);
                    viewHolder.tv_open.setText("收起");
                } else {
                    viewHolder.tv_comment.setMaxLines(5);
                    viewHolder.tv_open.setText("展开");
                }
            }
        });

        viewHolder.iv_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new count comes from the number on screen, not the entity: with 12 shown and
                // not yet liked, a tap shows 13, sets isgood to 1 and stores good as 13.
                if (results.get(position).isgood == 1) {
                    viewHolder.tv_like.setText(String.format("%d", Integer.parseInt(viewHolder.tv_like.getText().toString()) - 1));
                    viewHolder.iv_like.setImageResource(R.drawable.opinion_ilike);
                    results.get(position).isgood = 0;
                } else {
                    viewHolder.tv_like.setText(String.format("%d", Integer.parseInt(viewHolder.tv_like.getText().toString()) + 1));
                    viewHolder.iv_like.setImageResource(R.drawable.opinion_ilike_on);
                    results.get(position).isgood = 1;
                }
                results.get(position).good = Integer.parseInt(viewHolder.tv_like.getText().toString());
                // "op" carries the new isgood value. On error the count and icon go back to the
                // state before the tap.
                String url = "https://backend.example/Api/comment/:cid/good".replace(":cid", item.objectId);
                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("op", "" + results.get(position).isgood)
                        .addParams("sessionToken", MyApplication.getSessionToken())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                                // Undo on the captured item, the same entry as
                                // results.get(position) at bind time: isgood 1 becomes 0 and good
                                // drops from 13 back to 12, then the refresh rebinds the row from
                                // the entity.
                                item.isgood = 1 - item.isgood;
                                item.good += item.isgood == 1 ? 1 : -1;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onResponse(String response) {
                                KLog.e("comment_responseInfo", response);
                            }
                        });
            }
        });
        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        // super runs first, then the time list is rebuilt; rows are bound on a later layout pass,
        // by which point the list matches results.
        super.notifyDataSetChanged();
        list.clear();
        for (int i = 0; i < results.size(); i++) {
            list.add(Utils.getDisplayTime(results.get(i).createdAt));
        }
    }

    /**
     * Looks up row views once per inflated row; the comment, time and like text get the app-wide
     * typeface.
     */
    class ViewHolder {
        final SimpleDraweeView iv_head;
        final TextView tv_comment;
        final TextView tv_time;
        final TextView tv_like;
        final ImageView iv_like;
        final TextView iv_name;
        final ImageView iv_trash;
        final TextView tv_open;

        public ViewHolder(View view) {
            iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_comment.setTypeface(MyApplication.getTf());
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time.setTypeface(MyApplication.getTf());
            tv_like = (TextView) view.findViewById(R.id.tv_like);
            tv_like.setTypeface(MyApplication.getTf());
            iv_like = (ImageView) view.findViewById(R.id.iv_like);
            iv_name = (TextView) view.findViewById(R.id.tv_username);
            iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
            tv_open = (TextView) view.findViewById(R.id.tv_open);

        }
    }
}
