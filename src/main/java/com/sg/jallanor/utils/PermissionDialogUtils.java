/*
 * Shows a confirm dialog under a fixed title. Its body is the caller's content, then a blank line,
 * then the fixed permission list; the button texts and the listener are passed straight through.
 */
package com.sg.jallanor.utils;

import android.app.Activity;

import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.listener.OnConfirmListener;

/**
 * 首次启动的权限说明对话框
 */
public class PermissionDialogUtils {

    /**
     * 应用申请的权限及用途
     */
    private static final String PERMISSIONS = "\n\n存储权限：保存录音、音频和文字文件\n麦克风权限：录音并转写为文字";

    public static void showConfirmByContent(Activity activity, String content, String confirmText, String cancelText,
                                            OnConfirmListener onConfirmListener) {
        DialogUtils.showConfirm(activity, "权限说明", content + PERMISSIONS, confirmText, cancelText, onConfirmListener);
    }
}
