/*
 * Starts and finishes activities with fixed slide animations from app resources. New screens slide
 * in from the right while the current one leaves to the left, and finishing plays the reverse.
 */
package com.sg.pririlio.utils;

import android.app.Activity;
import android.content.Intent;

import com.sg.pririlio.R;

/**
 * @describe 跳转
 */
public class JumpUtils {
    /*
      启动一个activity
     */
    public static void startActivity(Activity curActivity, Intent intent) {
        curActivity.startActivity(intent);
        // overridePendingTransition must come right after startActivity or finish to apply to that
        // transition.
        curActivity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    /*
  关闭activity
 */
    public static void finish(Activity curActivity) {
        curActivity.finish();
        curActivity.overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    /*
      启动一个activity
     */
    public static void startActivityForResult(Activity curActivity, Intent intent, int requestCode) {
        curActivity.startActivityForResult(intent, requestCode);
        curActivity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }
}
