/*
 * Feeds a RecyclerView that shows one exhibit: a header with a cover image and text, one row per
 * image URL, and a footer that holds the comment list. Each part has a holder factory, which
 * inflates a layout and binds its views through ButterKnife, and a setXImp method that fills that
 * holder from its data. The header and the image rows resize themselves once Fresco reports the
 * decoded image size. Footer rows wire up like, delete, expand and profile actions; the like
 * button posts to the comment service and undoes its local change on error. The context must be an
 * Activity, since the header and image rows cast it.
 */
package com.android.zhixing.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.ImagePagerActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.adapter.base.BaseHeaderFooterAdapter;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.entity.GalleryAllItemEntity;
import com.android.zhixing.entity.GalleryItemTwoCommentEntity;
import com.android.zhixing.tasks.MyOpenTask;
import com.android.zhixing.utils.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 此类描述的是：展览展品详情页面适配器
 */
public class ExhibitionItemRecyclerAdapter extends BaseHeaderFooterAdapter<GalleryAllItemEntity.GalleryDetail,
        GalleryItemTwoCommentEntity, GalleryAllItemEntity.GalleryDetail.GDUrl, ExhibitionItemRecyclerAdapter.HeaderHolder
        , ExhibitionItemRecyclerAdapter.FooterHolder, ExhibitionItemRecyclerAdapter.CommonHolder> {


    /**
     * The context is handed to the base class; the methods below read it as context when inflating
     * views and starting screens.
     */
    public ExhibitionItemRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public HeaderHolder getHeaderHolder() {
        // Inflating with a null parent drops the layout root's own width and height attributes, so
        // the row uses the params the RecyclerView assigns.
        return new HeaderHolder(View.inflate(context, R.layout.gallery_page_head_new, null));
    }

    @Override
    public FooterHolder getFooterHolder() {
        return new FooterHolder(View.inflate(context, R.layout.gallery_item_comment_item_linear, null));
    }

    /**
     * Fills the header from galleryDetail. The cover's height is set only once the final image
     * arrives, so until then imgBg keeps the height from its layout.
     */
    @Override
    public void setHeaderImp(final HeaderHolder header, int position, final GalleryAllItemEntity.GalleryDetail
            galleryDetail) {
        header.authorContent.setText(galleryDetail.creator);
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Without image info no size is known, so the cover keeps its current height.
                if (imageInfo == null) {
                    return;
                }
                // Logs width over height for diagnostics only; the layout below uses the inverse,
                // height over width.
                KLog.e("比例展示", imageInfo.getWidth() + "--info--" + imageInfo.getHeight() + "ratio-----" + ((float)
                        (imageInfo.getWidth() + 10) / (float) (imageInfo.getHeight() + 10)));
                ViewGroup.LayoutParams params = header.imgBg.getLayoutParams();
                // Height over width, each padded by 10 pixels, is scaled to the screen width. For
                // example, a 990 x 490 image gives 500 / 1000 = 0.5, so on a 1080 pixel wide
                // screen the cover becomes 540 pixels tall.
                float ratio = (float) (imageInfo.getHeight() + 10) / (float) (imageInfo.getWidth() + 10);
                params.height = (int) (MyApplication.getScreenWidth() * ratio);
                header.imgBg.setLayoutParams(params);
            }

            // Intermediate images and failures leave the cover height untouched.
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        // The request URI is the cover URL with the arguments from Utils.getImageUrlArguments(1f)
        // appended. The resize listener is part of the controller, so it reacts to this load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener).setUri(Uri.parse(galleryDetail.coverUrl.url + Utils
                        .getImageUrlArguments(1f))).build();
        header.imgBg.setController(controller);
        header.mainContent.setText(galleryDetail.information);
        header.createtimeContent.setText(galleryDetail.creationTime);
        header.name.setText(galleryDetail.nameBase);
        header.ivOpinions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen for this exhibit; the cast requires the adapter's
                // context to be an Activity.
                UserCommentActivity.start((Activity) context, galleryDetail.objectId, "gallery_item");
            }
        });
        // The opinion count is always shown as 0 here; nothing in this method reads a count from
        // galleryDetail.
        header.tvOpinions.setText("0");
    }

    /**
     * DefaultLocale is suppressed because the String.format calls below use the default locale for
     * %d.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void setFooterImp(final FooterHolder header, int position, final GalleryItemTwoCommentEntity
            headerBean) {
        // With a null bean or null results the footer is left as it was, including any comment
        // rows from an earlier bind.
        if (headerBean != null && headerBean.results != null) {
            header.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCommentActivity.start(context, headerBean.results.objectId, "gallery_item");
                }
            });
            // The count is shown after the 评论 label, for example 评论12 for twelve comments.
            header.tvOpinionCount.setText(String.format("评论%d", headerBean.results.commentCount));
            // Maps each row index, as a string, to that comment's isgood flag. The like icon's tag
            // holds the same key, so its click can read and toggle that row's state.
            final HashMap<String, Integer> hashMap = new HashMap<>();
            // Clearing first keeps repeated binds from stacking the same comments. Each pass of
            // the loop adds two children per comment: the row and a one-pixel divider.
            header.linearComment.removeAllViews();
            for (int i = 0; i < headerBean.results.comment.size(); i++) {
                final CommentContentEntity.ResultsEntity commentEntity = headerBean.results.comment.get(i);
                hashMap.put(i + "", commentEntity.isgood);
                final View view = View.inflate(context, R.layout.comment_list_item, null);
                final SimpleDraweeView iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
                iv_head.setImageURI(commentEntity.user.headimgurl);
                final TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                tv_comment.setTextColor(Color.WHITE);
                TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
                tv_username.setTextColor(Color.WHITE);
                final ImageView iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_time.setTextColor(Color.WHITE);
                final TextView tv_open = (TextView) view.findViewById(R.id.tv_open);
                final ImageView iv_like = (ImageView) view.findViewById(R.id.iv_like);
                final TextView tv_like = (TextView) view.findViewById(R.id.tv_like);
                tv_time.setText(Utils.getDisplayTime(commentEntity.createdAt));
                tv_username.setText(commentEntity.user.nickname);
                tv_comment.setText(commentEntity.content);
                // Comments start capped at five lines, and the tv_open toggle below treats exactly
                // 5 as the collapsed state.
                tv_comment.setMaxLines(5);
                new MyOpenTask(tv_comment, tv_open).execute();
                tv_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A maximum of 5 means collapsed, so the text expands to unlimited lines
                        // and the button shows 收起. Any other value collapses back to 5 and shows
                        // 展开.
                        if (tv_comment.getMaxLines() == 5) {
                            tv_comment.setMaxLines(Integer.MAX_VALUE);
                            tv_open.setText("收起");
                        } else {
                            tv_comment.setMaxLines(5);
                            tv_open.setText("展开");
                        }
                    }
                });
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.start(context, commentEntity.user.objectId);
                    }
                });
                iv_trash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Utils handles the delete for this comment id. On success only this row
                        // view is removed from linearComment; on failure a toast is shown and the
                        // row stays.
                        Utils.dialogTrashComment(context, commentEntity.objectId, new Utils.OnTrashCommentListener
                                () {
                            @Override
                            public void trashCommentSuccess() {
                                header.linearComment.removeView(view);
                            }

                            @Override
                            public void trashCommentFailure() {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                // A view holds one click listener, so this replaces the one set on iv_head above.
                // Tapping the avatar starts UserDetailActivity with the author's id under the
                // userId extra.
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserDetailActivity.class);
                        intent.putExtra("userId", commentEntity.user.objectId);
                        context.startActivity(intent);
                    }
                });

                // The trash icon shows only when a user id is stored and it matches the comment
                // author's id. INVISIBLE keeps the icon's space, so the row layout does not shift.
                if (!TextUtils.isEmpty(MyApplication.getUserId_2()) && commentEntity.user.objectId.equals(MyApplication
                        .getUserId_2())) {
                    iv_trash.setVisibility(View.VISIBLE);
                } else {
                    iv_trash.setVisibility(View.INVISIBLE);
                }
                tv_like.setText(String.format("%d", commentEntity.good));
                // The tag equals this row's hashMap key, for example "2" for the third comment.
                iv_like.setTag(i + "");
                // isgood == 1 selects the filled icon; any other value shows the plain one.
                if (commentEntity.isgood == 1) {
                    iv_like.setImageResource(R.drawable.opinion_ilike_on);
                } else {
                    iv_like.setImageResource(R.drawable.opinion_ilike);
                }
                iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the stored state. It moves the displayed count by one from the
                        // current text and swaps the icon. For example, a liked row showing 7
                        // becomes 6 with the plain icon. All of this happens before the request is
                        // sent; onError toggles it back.
                        Utils.toggleLike(hashMap, iv_like, tv_like);
                        // The op parameter is read after the toggle, so it carries this row's new
                        // state. The :cid placeholder in the path is replaced with the comment's
                        // id.
                        OkHttpUtils
                                .post()
                                .url("https://comments.example/Api/comment/:cid/good".replace(":cid", commentEntity.objectId))
                                .addParams("op", "" + hashMap.get(iv_like.getTag()))
                                .addParams("sessionToken", MyApplication.getSessionToken())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        e.printStackTrace();
                                        // Running the same toggle again returns the map, icon and
                                        // count to their state before the tap.
                                        Utils.toggleLike(hashMap, iv_like, tv_like);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // The response is only logged; the local state set before
                                        // the request stays whatever the body says.
                                        Log.e("comment_responseInfo", response);
                                    }
                                });
                    }
                });
                header.linearComment.addView(view);
                // Height 1 in these params is one pixel, giving a thin divider coloured splitline
                // after every comment row, including the last.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, 1);
                TextView textView = new TextView(context);
                textView.setLayoutParams(params);
                textView.setBackgroundResource(R.color.splitline);
                header.linearComment.addView(textView);
            }
        }
    }

    @Override
    public CommonHolder getCommonHolder() {
        return new CommonHolder(View.inflate(context, R.layout.item_exhibition_item_recycler_item, null));
    }

    @Override
    public void setCommonImp(final CommonHolder header, final int position, final List<GalleryAllItemEntity
            .GalleryDetail.GDUrl> dataList) {
        // Each image row gets its own controller, and animated images start playing by themselves.
        // Once the final image is set, its width over height becomes the view's aspect ratio. A
        // 1200 x 800 image gives 1.5, so the view's height follows from its width.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new ForwardingControllerListener<ImageInfo>() {
                    @Override
                    public synchronized void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Calling super keeps any listeners registered on the forwarding listener
                        // informed.
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo != null) {
                            float width = imageInfo.getWidth() * 1f;
                            float height = imageInfo.getHeight() * 1f;
                            header.image.setAspectRatio(width / height);
                        }
                    }
                }).setUri(Uri.parse(dataList.get(position).url + Utils.getImageUrlArguments(1f))).setAutoPlayAnimations
                (true).build();
        header.image.setController(controller);
        // The listener captures the position and the whole list so the pager can open at the
        // tapped image. position must be a valid index into dataList, as dataList.get(position)
        // above already requires.
        header.image.setOnClickListener(new MyOnClickListener(position, (Activity) context, dataList));
    }

    /**
     * Footer views, assigned by ButterKnife in the constructor. The fields are package-private so
     * the binder in this package can set them.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.linear_comment)
        LinearLayout linearComment;
        @Bind(R.id.tv_opinion_count)
        TextView tvOpinionCount;
        @Bind(R.id.relative_comment_count)
        RelativeLayout relativeCommentCount;
        @Bind(R.id.tv_comment_text)
        TextView tvCommentText;
        @Bind(R.id.btn_comment)
        Button btnComment;
        @Bind(R.id.relative_comment)
        RelativeLayout relativeComment;

        FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header views. The typefaces are applied after bind because the fields stay null until
     * ButterKnife fills them.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_bg)
        SimpleDraweeView imgBg;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.iv_opinions)
        ImageView ivOpinions;
        @Bind(R.id.tv_opinions)
        TextView tvOpinions;
        @Bind(R.id.relative_option)
        RelativeLayout relativeOption;
        @Bind(R.id.author)
        TextView author;
        @Bind(R.id.author_content)
        TextView authorContent;
        @Bind(R.id.author_layout)
        RelativeLayout authorLayout;
        @Bind(R.id.create_time)
        TextView createTime;
        @Bind(R.id.createtime_content)
        TextView createtimeContent;
        @Bind(R.id.createtime_layout)
        RelativeLayout createtimeLayout;
        @Bind(R.id.main_content)
        TextView mainContent;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            authorContent.setTypeface(MyApplication.getTf());
            createtimeContent.setTypeface(MyApplication.getTf());
            mainContent.setTypeface(MyApplication.getTf());
        }
    }

    static class CommonHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        SimpleDraweeView image;

        CommonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Opens ImagePagerActivity over every image in the list, starting at num.
     */
    private class MyOnClickListener implements View.OnClickListener {

        int num;
        Activity context;
        List<GalleryAllItemEntity.GalleryDetail.GDUrl> dataList;

        public MyOnClickListener(int num, Activity context, List<GalleryAllItemEntity.GalleryDetail.GDUrl> dataList) {
            this.num = num;
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public void onClick(View v) {
            // Each name is the one-based index padded to two digits: the first of three images is
            // 01, and the tenth image is 10.
            ArrayList<String> mUrlList = new ArrayList<String>();
            ArrayList<String> mNameList = new ArrayList<String>();
            for (int i = 0; i < dataList.size(); i++) {
                mUrlList.add(dataList.get(i).url);
                mNameList.add(String.format("%02d", i + 1));
            }
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putStringArrayListExtra("imageurl", mUrlList);
            intent.putStringArrayListExtra("namelist", mNameList);
            // num is the adapter position captured when the listener was built, passed as the
            // pager's starting index.
            intent.putExtra("number", num);
            HashMap<String, String> map = new HashMap<>();
            context.startActivity(intent);
            // Called right after startActivity so the zoom animations replace the default
            // transition.
            context.overridePendingTransition(R.anim.display_image_zoomin, R.anim.display_zoomout);
        }
    }
}
