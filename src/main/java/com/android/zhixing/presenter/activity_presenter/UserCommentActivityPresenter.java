/*
 * Shows and posts comments for one item, whose kind comes from the activity's type. setData
 * attaches the comment adapter and must run before setCommentData, which fetches the comments with
 * the session token, adds them to the adapter and shows their count. sendComment checks login,
 * empty input and a repeat of the last sent text before posting. On success it clears the input,
 * hides the keyboard, may show a points popup and fetches the comments again. The field s holds
 * the last sent text across calls.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.adapter.CommentAdapter;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.CommentResultBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.activity.LoginActivity;
import com.socks.library.KLog;

import java.util.Locale;

import rx.Observable;
import rx.Observer;

public class UserCommentActivityPresenter extends BaseActivityPresenter<UserCommentActivity> {


    private CommentAdapter commentAdapter;
    /**
     * Trimmed text of the last comment sent; sendComment refuses a comment equal to it and puts
     * back the earlier value if the post fails.
     */
    String s = ".asdqwsaffdsgewasdwq";
    private CommentContentEntity mCommentContentEntity;

    public void setData() {
        // The adapter is created once and reused, so calling setData again only attaches it to the
        // list again.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getContext());
        }
        getContext().getListview().setAdapter(commentAdapter);
    }

    /**
     * 填充评论内容
     *
     * @param objectId
     */
    public void setCommentData(final String objectId) {
        String type = getType();
        SecondGradeModel.fetchZhanxunComment(type, objectId, MyApplication.getSessionToken(), getContext())
                .subscribe(new Observer<CommentContentEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommentContentEntity pCommentContentEntity) {
                        KLog.e(pCommentContentEntity.toString());
                        mCommentContentEntity = pCommentContentEntity;
                        commentAdapter.addData(pCommentContentEntity.results);
                        // Locale.CHINA fixes how the number is formatted; a count of 5 shows as
                        // "5条评论".
                        getContext().getTv_opinion_number().setText(String.format(Locale.CHINA, "%d条评论", pCommentContentEntity.count));
                    }
                });
    }

    @NonNull
    private String getType() {
        String type;
        // Maps the activity's type to the value sent to the server: null or empty gives
        // exhibition, zhanxun gives exinformation, videos stays videos, and anything else gives
        // item.
        if (TextUtils.isEmpty(getContext().getType())) {
            type = "exhibition";

        } else if ("zhanxun".equals(getContext().getType())) {
            type = "exinformation";

        } else if ("videos".equals(getContext().getType())) {
            type = "videos";

        } else {
            type = "item";
        }
        return type;
    }

    /**
     * 发送成功的一些数值提示
     */
    @Override
    public void initPopDialog(String s) {
        // Builds a new dialog on each call, showing the given message with a close button that
        // cancels it.
        View inflate = View.inflate(getContext(), R.layout.user_points_comment_popwindow, null);
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialogStyle);
        dialog.setContentView(inflate);
        TextView tv_success = (TextView) inflate.findViewById(R.id.tv_success);
        tv_success.setText(s);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 删除指定的item
     *
     * @param position 要删除的item的索引
     */
    public void removeCommentItem(int position) {
        // Only the local list changes here; no request is sent to the server.
        commentAdapter.removeItem(position);
    }

    private Observable<CommentResultBean> sendTypeComment(String objectId, String pType_Content) {
        // Uses the same type mapping as setCommentData, so comments are posted to and read from
        // the same kind.
        Observable<CommentResultBean> iCommentResultBeanObservable = SecondGradeModel.postCommentData(getType(), objectId,
                MyApplication.getSessionToken(),
                pType_Content,
                getContext());
        return iCommentResultBeanObservable;
    }

    /**
     * 判断发送的评论是否重复
     */
    public void sendComment(final EditText et_comment, final String objectId) {
        // When the user is not logged in, the login screen opens and nothing is sent.
        if (!MyApplication.isLogin()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
            Toast.makeText(getContext(), "请先输入内容", Toast.LENGTH_SHORT).show();
        } else if (s.equals(et_comment.getText().toString().trim())) {
            //点击发送时，提示 “请不要重复发送”
            Toast.makeText(getContext(), "请不要重复发送", Toast.LENGTH_SHORT).show();

        } else {
            // The text is recorded as sent before the request finishes; it is restored if the
            // request fails, so the text can be sent again.
            final String previous = s;
            s = et_comment.getText().toString().trim();
            // The trimmed text is what gets posted, so leading and trailing spaces are dropped.
            sendTypeComment(objectId, s).subscribe(new Observer<CommentResultBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    s = previous;
                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CommentResultBean pCommentResultBean) {

                    Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT)
                            .show();
                    // A nonzero bounds value shows the popup with the server's results text; zero
                    // shows only the toast.
                    int bounds = pCommentResultBean.bounds;
                    if (bounds != 0) {
                        String results = pCommentResultBean.results;
                        initPopDialog(results);
                    }

                    // The input is cleared after success, but s still holds the sent text, so
                    // sending the same text again is caught by the repeat check.
                    et_comment.setText("");
                    getContext().getImm().hideSoftInputFromWindow(et_comment.getWindowToken(), 0); //隐藏键盘
                    // Fetches the comment list again so that the new comment and the updated count
                    // are shown.
                    setCommentData(objectId);

                }
            });
        }
    }

}
