/*
 * Listens for the result of a social share. Code 200 is reported to the server with the shared url
 * through Utils.sharedSuccess, and if the server answers with status true and a positive bounds
 * value, a "share succeeded" dialog appears. Any other code shows a cancelled-share toast. onStart
 * does nothing.
 */
package com.android.zhixing.listener;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePostLintener implements SocializeListeners.SnsPostListener {
    Context context;
    String url;

    public SharePostLintener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int shareCode, SocializeEntity socializeEntity) {
        // Only 200 counts as success; every other code, failures included, shows the cancelled
        // message.
        if (shareCode == 200) {
            Log.e("sharedSuccess", "shareCode_____" + shareCode);
            Utils.sharedSuccess(url, null, new Utils.ShareSuccess() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean aBoolean = jsonObject.getBoolean("status");
                        // bounds must be an int field in the reply; if it is missing or not
                        // numeric, a JSONException is thrown and no dialog appears. For example,
                        // status true with bounds 5 shows the dialog, but bounds 0 does not.
                        int resultsBoolean = jsonObject.getInt("bounds");
                        if (aBoolean && resultsBoolean > 0) {
                            initPopDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(context, "您取消了分享", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new Dialog on every call from the points popup layout, sets its text to the success
     * message and lets the close icon cancel it. The context must be able to host a dialog, such
     * as an Activity.
     */
    public void initPopDialog() {
        View inflate = View.inflate(context, R.layout.user_points_comment_popwindow, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_success)).setText("分享成功");
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
