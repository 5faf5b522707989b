/*
 * Reads the display density from system resources and the app's version name from its package
 * info.
 */
package com.sg.pririlio.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class DeviceManager {

    /**
     * 屏幕密度（dp到px的倍数）
     */
    public static float getScreenDensity() {
        // Resources.getSystem needs no Context, but it only carries system-wide resources, not the
        // app's own.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 应用版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
