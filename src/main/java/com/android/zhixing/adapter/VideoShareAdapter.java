/*
 * Fills a RecyclerView with one row of share and action buttons for the single item described by a
 * PassObject: five social share targets, then collect, then delete. The constructor sets up the
 * Umeng share controller once. Each button's click then does one of three things: it shares
 * through ShareUtils with that controller, toggles the favourite state, or asks the user to
 * confirm deletion. The PassObject is shared, mutable state. Its isFavor flag picks the collect
 * label and which request is sent, and it is flipped after a successful request; its isSelf flag
 * decides whether delete is listed. The Context is cast to Activity throughout, so it must be an
 * Activity.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.event.PassObject;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.VideoCollectBean;
import com.android.zhixing.model.bean.VideoDeleteBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.utils.ViewTools;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.VideoItemActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.socks.library.KLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import rx.Observer;
import rx.Subscriber;

public class VideoShareAdapter extends RecyclerView.Adapter<VideoShareAdapter.Holder> {
    /**
     * Button labels indexed by adapter position, parallel to images, so both arrays must keep the
     * same length and order; the click switch relies on index 5 being collect and index 6 being
     * delete.
     */
    private String[] circle = {"朋友圈", "微信好友", "QQ", "QQ空间", "微博", "收藏", "删除"};
    /**
     * Icons matching circle entry by entry; index 5 is the not-yet-collected icon, which is
     * swapped for video_collected when the item is already a favourite.
     */
    private int[] images = {R.drawable.share_circle, R.drawable.share_wechat, R.drawable.share_qq,
            R.drawable.share_qzone, R.drawable.share_weibo,
            R.drawable.video_collect,R.drawable.video_delete};
    /**
     * Holds the item's share URL, name, image URL, id, type and flags; this adapter reads it and
     * also writes its isFavor field.
     */
    PassObject passObject ;
    Context context;
    /**
     * One controller serves every share button, so all five targets get the content and image set
     * in initShareHeaderData.
     */
    public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public VideoShareAdapter(PassObject passObject, Context context) {
        this.passObject = passObject;
        this.context = context;
        // Share setup runs here, before any bind, so the handlers already carry the share URL and
        // title when a button is clicked.
        initShare(context, passObject.shareUrl, passObject.nameBase,passObject.shareImageUrl);
    }

    /**
     * Registers handlers for WeChat, WeChat moments, QZone and QQ with the SDK, all pointing at
     * the same share URL; only the two WeChat handlers and the QQ handler get nameBase as title.
     */
    private void initShare(Context context, String shareUrl, String nameBase, String iamgeUrl) {
        initShareHeaderData(mController, context, iamgeUrl);
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        wxHandler.setTargetUrl(shareUrl);
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // setToCircle makes this second WeChat handler post to moments instead of a single chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.setTargetUrl(shareUrl);
        // 配置SSO
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        qZoneSsoHandler.setTargetUrl(shareUrl);
        // qq分享
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        qqSsoHandler.setTargetUrl(shareUrl);
        wxHandler.setTitle(nameBase);
        wxCircleHandler.setTitle(nameBase);
        qqSsoHandler.setTitle(nameBase);
    }

    /**
     * @Description: 初始化分享内容与图片
     */
    private void initShareHeaderData(UMSocialService mController, Context context, String iamgeUrl) {
        // 设置分享内容
        mController.setShareContent(iamgeUrl);
        // The share image comes from a resized form of the URL built by ImageTools with size 100,
        // while the share text set just above is the raw image URL.
        UMImage umImage = new UMImage(context, ImageTools.getSimpleSizeUrl(iamgeUrl,100));
        mController.setShareImage(umImage);
        mController.setShareType(ShareType.NORMAL);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(context, R.layout.item_bottom_fragment, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final int pos = position;
        // Position 5 is the collect button; with isFavor true it shows video_collected and the
        // collected label instead of images[5] and circle[5], otherwise every position reads its
        // own array entry.
        if (passObject.isFavor && position == 5) {
            holder.image.setImageResource(R.drawable.video_collected);
            holder.tvText.setText("已收藏");
        } else {
            holder.image.setImageResource(images[position]);
            holder.tvText.setText(circle[position]);
        }
        // The listener goes on the icon only and uses the position captured at this bind to choose
        // the action.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (pos) {
                    case 0://朋友圈
                        // Cases 0 to 4 differ only in the SHARE_MEDIA target; each passes the
                        // shared controller, the image URL and the item name.
                        ShareUtils.getInstance().videoShare(mController, (Activity) context, passObject.shareImageUrl,
                                passObject.nameBase, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 1://微信好友
                        ShareUtils.getInstance().videoShare(mController, (Activity) context, passObject.shareImageUrl,
                                passObject.nameBase, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2://qq
                        ShareUtils.getInstance().videoShare(mController, (Activity) context, passObject.shareImageUrl,
                                passObject.nameBase, SHARE_MEDIA.QQ);
                        break;
                    case 3://qq空间
                        ShareUtils.getInstance().videoShare(mController, (Activity) context, passObject.shareImageUrl,
                                passObject.nameBase, SHARE_MEDIA.QZONE);
                        break;
                    case 4://微博
                        ShareUtils.getInstance().videoShare(mController, (Activity) context, passObject.shareImageUrl,
                                passObject.nameBase, SHARE_MEDIA.SINA);
                        break;
                    case 5://收藏
                        // When logged out, the login screen opens and no request is sent. Types 0
                        // to 3 use the generic collect helpers with the type passed on, type 4
                        // uses the video endpoints, and any other type does nothing.
                        if (MyApplication.isLogin()) {
                            switch(passObject.type){
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    zhanxunFavor(passObject.objectId,holder.image,holder.tvText,passObject.type);
                                    break;
                                case 4:
                                    favorOrunfavorVideo(passObject.objectId, passObject.isFavor, holder.image, holder.tvText);
                                    break;
                            }

                        } else {
                            LoginActivity.start((Activity) context);
                        }
                        break;
                    // Only reachable when isSelf is true, because getItemCount leaves out the last
                    // position otherwise; the delete request runs only from the dialog's confirm
                    // button.
                    case 6:
                        ViewTools.showAlertDialog((Activity) context, "删除确认", "确定删除？", "取消",
                                "确认", new ViewTools.PositiveButtonClicked() {
                                    @Override
                                    public void buttonClicked(DialogInterface dialog) {
                                        deleteVideo();
                                    }
                                });
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // circle has 7 entries, so a non-owner gets 6 positions (0 to 5) with delete left out,
        // while an owner gets all 7.
        if(!passObject.isSelf){
            return circle.length-1;
        }else{
            return circle.length;
        }
    }

    /**
     * Each row is one icon and one label; image and tvText are filled by ButterKnife through the
     * generated binder.
     */
    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.tv_text)
        TextView tvText;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The collected flag picks the request: false sends favour, true sends unfavour. Views and
     * isFavor change only when the response status is true; an error is only printed, so the
     * button keeps its old state.
     */
    private void favorOrunfavorVideo(String id, boolean collected, final ImageView imageView, final TextView textView) {
        if (!collected) {
            SecondGradeModel.favorVideo((Activity)context,id).subscribe(new Subscriber<VideoCollectBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(VideoCollectBean videoCollectBean) {
                    KLog.e(videoCollectBean.toString());
                    if (videoCollectBean.status) {
                        imageView.setImageResource(R.drawable.video_collected);
                        textView.setText("已收藏");
                        // Keeping isFavor in step matters because the next click and the next bind
                        // of position 5 both read it to choose the request and the icon.
                        passObject.isFavor = true;
                        // Only a VideoItemActivity host has its presenter told the new state;
                        // other hosts get no notice.
                        if(context instanceof VideoItemActivity){
                            ((VideoItemActivity)(context)).getPresenter().setShareResult(true);
                        }
                    }
                }
            });
        } else {
            SecondGradeModel.unfavorVideo((Activity)context,id).subscribe(new Subscriber<VideoCollectBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(VideoCollectBean videoCollectBean) {
                    KLog.e(videoCollectBean.toString());
                    // Mirror of the favour branch: restores the uncollected icon and label, clears
                    // isFavor and reports false to a VideoItemActivity presenter.
                    if (videoCollectBean.status) {
                        imageView.setImageResource(R.drawable.video_collect);
                        textView.setText("收藏");
                        passObject.isFavor = false;
                        if(context instanceof VideoItemActivity){
                            ((VideoItemActivity)(context)).getPresenter().setShareResult(false);
                        }
                    }

                }
            });
        }

    }

    /**
     * The hosting Activity is finished in onCompleted, after the toast from onNext, only when the
     * response status is true. On error or a false status it stays open.
     */
    private void deleteVideo() {
        SecondGradeModel.deleteVideo((Activity)context,passObject.objectId).subscribe(new Observer<VideoDeleteBean>() {
            // Per-subscription flag that carries the onNext result over to onCompleted.
            private boolean deleted;

            @Override
            public void onCompleted() {
                if (deleted) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(VideoDeleteBean bean) {
                KLog.e(bean.status);
                if (bean.status) {
                    deleted = true;
                    Toast.makeText(context,"视频已删除",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Toggles collection for item types 0 to 3 through the Utils helpers. The branch is chosen by
     * passObject.isFavor, not by a parameter. In the doCollect callback it updates the icon and
     * label and reports the state to the presenter of a ZhanxunDetailActivity,
     * GalleryDetailActivity or BookContentActivity host. It then flips isFavor so the next click
     * sends the opposite request.
     */
    public void zhanxunFavor(String id, final ImageView image, final TextView tvText,int type) {
        if (!passObject.isFavor) {
                Utils.collect((Activity) context, id, new Utils.Collect() {
                    @Override
                    public void doCollect() {
                        image.setImageResource(R.drawable.video_collected);
                        tvText.setText("已收藏");
                        if(context instanceof ZhanxunDetailActivity){
                        ((ZhanxunDetailActivity)(context)).getPresenter().setShareResult(true);
                    }else if(context instanceof GalleryDetailActivity){
                        ((GalleryDetailActivity)(context)).getPresenter().setShareResult(true);
                    }else if(context instanceof BookContentActivity){
                        ((BookContentActivity)(context)).getPresenter().setShareResult(true);
                    }
                   passObject.isFavor = true;
                }},type);

        } else {
                // Mirror branch: restores the uncollected icon and label, reports false to the
                // matching host presenter and clears isFavor.
                Utils.removeCollect((Activity) context, id, new Utils.Collect() {
                    @Override
                    public void doCollect() {
                        image.setImageResource(R.drawable.video_collect);
                        tvText.setText("收藏");
                        if(context instanceof ZhanxunDetailActivity){
                            ((ZhanxunDetailActivity)(context)).getPresenter().setShareResult(false);
                        }else if(context instanceof GalleryDetailActivity){
                            ((GalleryDetailActivity)(context)).getPresenter().setShareResult(false);
                        }else if(context instanceof BookContentActivity){
                            ((BookContentActivity)(context)).getPresenter().setShareResult(false);
                        }
                    passObject.isFavor = false;
                }},type);
        }

    }


}
