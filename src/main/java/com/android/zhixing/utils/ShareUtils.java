/*
 * Prepares Umeng share content and hooks a share button that opens the bottom share dialog. The
 * init*Share methods set title, a 100 px thumbnail and normal share type on the given
 * UMSocialService, pack the item into a PassObject and bind a click listener. The click calls
 * popDialog, which stores a share type and id and shows BottomDialogFragment. videoShare posts the
 * same kind of content straight to one chosen platform and toasts the result.
 */
package com.android.zhixing.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.android.zhixing.event.PassObject;
import com.android.zhixing.fragments.BottomDialogFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：设置分享内容，点击分享按钮弹出底部分享框（BottomDialogFragment），在分享框里选平台分享
 */
public class ShareUtils {

    /**
     * Created lazily by getInstance; popDialog is static, so only the init methods need an
     * instance.
     */
    private static ShareUtils instance;

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * 弹出底部分享框，并记下分享类型和 id（微信分享回调 WXEntryActivity 按它上报分享）
     */
    public static void popDialog(Activity activity, PassObject passObject) {
        String shareType;
        // Maps the item type to a share tag; the article type -1 and any other unlisted value
        // become NONE_SHARE.
        switch (passObject.type) {
            case Utils.TYPE_PAVILION:
                shareType = Utils.GALLERY_SHARE;
                break;
            case Utils.TYPE_EHIBITION:
                shareType = Utils.EXHIBITION_SHARE;
                break;
            case Utils.TYPE_ZHANXUN:
                shareType = Utils.ZHANXUN_SHARE;
                break;
            case Utils.TYPE_BOOK_CONTENT:
                shareType = Utils.BOOK_SHARE;
                break;
            default:
                shareType = Utils.NONE_SHARE;
                break;
        }
        // Stored before the dialog is shown, so code that reports the share afterwards can read
        // the type and id.
        Utils.setShareType(activity, shareType, passObject.objectId);
        BottomDialogFragment.getInstance(passObject).show(activity.getFragmentManager(), "fragment_bottom_dialog");
    }

    /**
     * 展馆分享
     */
    public void initGalleryShare(UMSocialService mController, Activity activity, String imageUrl, String objectId,
                                 String title, View shareView) {
        // The share link is Utils.GALLERY_SHARE followed by objectId, the same prefix popDialog
        // stores as the share type.
        initShare(mController, activity, imageUrl, objectId, Utils.GALLERY_SHARE + objectId, title,
                Utils.TYPE_PAVILION, shareView);
    }

    /**
     * 图录（文本内容）分享
     */
    public void initBookContentShare(UMSocialService mController, Activity activity, String imageUrl, String objectId,
                                     String title, View shareView) {
        initShare(mController, activity, imageUrl, objectId, Utils.BOOK_SHARE + objectId, title,
                Utils.TYPE_BOOK_CONTENT, shareView);
    }

    /**
     * 文章（网页）分享，分享链接就是网页地址。文章不能收藏，类型 -1 让分享框里的"收藏"不做任何事
     */
    public void initArticleShare(UMSocialService mController, Activity activity, String imageUrl, String url,
                                 String title, View shareView) {
        // The article URL serves as both object id and share link.
        initShare(mController, activity, imageUrl, url, url, title, -1, shareView);
    }

    /**
     * 分享框里点了某个平台：设置标题和缩略图后分享到该平台
     */
    public void videoShare(UMSocialService mController, final Activity activity, String imageUrl, String title,
                           SHARE_MEDIA platform) {
        mController.setShareContent(title);
        // getSimpleSizeUrl requests a 100 px wide image unless the URL already has a query, which
        // is then used unchanged.
        mController.setShareImage(new UMImage(activity, ImageTools.getSimpleSizeUrl(imageUrl, 100)));
        mController.setShareType(ShareType.NORMAL);
        mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int shareCode, SocializeEntity socializeEntity) {
                // Only status code 200 counts as success; any other code shows the failure toast.
                Toast.makeText(activity, shareCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initShare(UMSocialService mController, final Activity activity, String imageUrl, String objectId,
                           String shareUrl, String title, int type, View shareView) {
        mController.setShareContent(title);
        mController.setShareImage(new UMImage(activity, ImageTools.getSimpleSizeUrl(imageUrl, 100)));
        mController.setShareType(ShareType.NORMAL);
        // A new PassObject is made per call and captured by the listener; setOnClickListener
        // replaces any earlier listener, so calling init again on the same view keeps only the
        // latest content.
        final PassObject passObject = new PassObject();
        passObject.type = type;
        passObject.objectId = objectId;
        passObject.shareUrl = shareUrl;
        passObject.shareImageUrl = imageUrl;
        passObject.nameBase = title;
        // The favorite and self flags are always passed as false.
        passObject.isFavor = false;
        passObject.isSelf = false;
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog(activity, passObject);
            }
        });
    }
}
