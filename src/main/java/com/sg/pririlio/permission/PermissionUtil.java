/*
 * Checks runtime permissions and, when asked, requests them. One pending callback is held in a
 * static field until the activity passes the result to onRequestPermissionsResult. A callback runs
 * at most once: straight away when everything is already granted, or after every requested
 * permission is granted.
 */
package com.sg.pririlio.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查与申请。申请结果由页面的onRequestPermissionsResult转交给本类
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 100;

    /**
     * 等待申请结果的回调
     */
    private static OnPermissionCallback sCallback;

    public interface OnPermissionCallback {
        /**
         * 全部权限已获得
         */
        void onGranted();
    }

    /**
     * 已有全部权限时直接回调；否则request为true时申请，全部同意后回调
     */
    public static void checkOrRequestPermission(Activity activity, String[] permissions, boolean request,
                                                OnPermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
        } else if (request) {
            // Only one request is tracked: a second call before the first result arrives replaces
            // the earlier callback, which then never runs.
            sCallback = callback;
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public static void checkAndRequestPermissions(Activity activity, String[] permissions, OnPermissionCallback callback) {
        checkOrRequestPermission(activity, permissions, true, callback);
    }

    /**
     * 由Activity.onRequestPermissionsResult调用
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || sCallback == null) {
            return;
        }
        OnPermissionCallback callback = sCallback;
        // Cleared before the checks, so a denied or interrupted request also discards the
        // callback.
        sCallback = null;
        // An empty result means the request was interrupted, and no callback runs.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onGranted();
    }

    private static boolean hasPermissions(Activity activity, String[] permissions) {
        // An empty array counts as fully granted, so the callback runs at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
