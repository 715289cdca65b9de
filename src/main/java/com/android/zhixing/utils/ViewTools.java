/*
 * Builds confirmation dialogs in the app's dialog style. FollowOrNot fills in follow or unfollow
 * wording from a flag and hands off to showAlertDialog, which passes positive clicks to a
 * PositiveButtonClicked callback.
 */
package com.android.zhixing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.zhixing.R;

public class ViewTools {


    /**
     * follow 0 gives the follow prompt and any other value the unfollow prompt; context must be an
     * Activity because of the cast.
     */
    public static void FollowOrNot(int follow, Context context, PositiveButtonClicked pPositiveButtonClicked) {

        showAlertDialog((Activity) context, follow == 0 ? "关注" : "取消关注",
                follow == 0 ? "是否要关注?" : "您确定要取消关注么", "取消", "确定", pPositiveButtonClicked);

    }

    public static void showAlertDialog(Activity context, String title, String message, String negativeButtonText, String positiveButtonText,
                                       PositiveButtonClicked pPositiveButtonClicked) {
        AlertDialog.Builder iAlertDialog = new AlertDialog.Builder(context, R.style.MyTheme_Progress);

        // Throws only when both title and message are empty; either one alone is enough.
        if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) == false) {

            iAlertDialog.setMessage(message);
            iAlertDialog.setTitle(title);
        } else {
            throw new NullPointerException("title & message can't be null");
        }
        // Empty button labels fall back to default labels.
        iAlertDialog.setPositiveButton(TextUtils.isEmpty(positiveButtonText) ? "确定" : positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pPositiveButtonClicked.buttonClicked(dialog);
            }
        });
        // The negative button has no action of its own; AlertDialog still dismisses on the click.
        iAlertDialog.setNegativeButton(TextUtils.isEmpty(negativeButtonText) ? "取消" : negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        iAlertDialog.show();

    }

    public interface PositiveButtonClicked {
        void buttonClicked(DialogInterface dialogInterface);
    }
}
