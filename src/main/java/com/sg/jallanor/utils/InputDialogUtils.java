/*
 * Builds a one-field input dialog and reports which button was pressed through a listener.
 */
package com.sg.jallanor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * 带输入框的对话框
 */
public class InputDialogUtils {

    public interface OnInputConfirmListener {
        /**
         * @param input 输入内容（已去掉首尾空白）
         */
        void onConfirmClick(String input);

        void onCancelClick();
    }

    public static void showInputDialog(Activity activity, String title, String message, String hint,
                                       String defaultText, OnInputConfirmListener listener) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setText(defaultText);
        // The confirm text is trimmed, so input that is all blank arrives as an empty string.
        // Either button also closes the dialog. Closing it another way, such as with the back key,
        // calls neither listener method.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(editText)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirmClick(editText.getText().toString().trim()))
                .setNegativeButton("取消", (dialog, which) -> listener.onCancelClick())
                .show();
    }
}
