/*
 * dip2px rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28. getDisplayMetrics reads the system resources and needs no context.
 */
package com.sg.jallanor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class EasyUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
