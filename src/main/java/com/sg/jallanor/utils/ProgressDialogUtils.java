/*
 * Shows and hides one app-wide blocking progress dialog held in a static field. A new dialog is
 * created only when none is held, so repeated show calls while one is up do nothing. Hiding
 * dismisses it and drops the reference, so the next show builds a fresh dialog bound to the new
 * context.
 */
package com.sg.jallanor.utils;

import android.app.Activity;
import android.content.Context;

import com.sg.jallanor.views.CustomProgressDialog;

/**
 * <p/>
 * 描述：等待进度条view
 * <p/>
 */

public class ProgressDialogUtils {

    /**
     * Non-null means a dialog was shown and not yet hidden; at most one exists at a time.
     */
    private static CustomProgressDialog mProgressDialogView;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, null);
    }

    /**
     * Does nothing for a null context or for an activity that is finishing, so no dialog is opened
     * over a closing window; setCancelable and setMessage are applied after show(), and message
     * may be null.
     */
    public static void showProgressDialog(Context context, String message) {
        if (mProgressDialogView == null && context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            mProgressDialogView = new CustomProgressDialog(context);
            mProgressDialogView.show();
            mProgressDialogView.setCancelable(false);
            mProgressDialogView.setMessage(message);
        }
    }

    public static void hiddenProgressDialog(Activity activity) {
        // A finishing activity's dialog is dismissed too, so no reference to it is kept. If the
        // activity is null, the reference is kept until hiddenProgressDialog() runs.
        if (activity != null) {
            if (mProgressDialogView != null) {
                if (mProgressDialogView.isShowing()) {
                    mProgressDialogView.dismiss();
                }
                mProgressDialogView = null;
            }
        }
    }

    public static void hiddenProgressDialog() {
        if (mProgressDialogView != null) {
            if (mProgressDialogView.isShowing()) {
                mProgressDialogView.dismiss();
            }
            mProgressDialogView = null;
        }
    }

    /**
     * Returns false when no dialog is held, or when the held one is no longer showing.
     */
    public static boolean isShow() {
        if (mProgressDialogView != null) {
            return mProgressDialogView.isShowing();
        }
        return false;
    }
}
