/*
 * Runs the caller's action at once when a permission is already held, otherwise asks the system
 * for permissions.
 */
package com.android.zhixing.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查：已授权（或 6.0 以下）直接执行，否则申请权限，结果在 onRequestPermissionsResult 的 0x3333 里处理。
 */
public class PermissionUtils {

    /**
     * checkPerm is the one permission tested, while request is the list actually asked for. After
     * the user answers, the action does not rerun from here, so the activity must act on the
     * result itself.
     */
    public static void CheckPermission(Activity activity, String checkPerm, PermissionControl permissionControl, String... request) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, checkPerm) == PackageManager.PERMISSION_GRANTED) {
            permissionControl.onCheckPermissionPre();
        } else {
            ActivityCompat.requestPermissions(activity, request, 0x3333);
        }
    }

    public interface PermissionControl {
        void onCheckPermissionPre();
    }
}
