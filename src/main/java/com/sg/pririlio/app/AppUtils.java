/*
 * Formats a byte count with binary units.
 */
package com.sg.pririlio.app;

import java.util.Locale;

public class AppUtils {

    /**
     * 字节数转为可读的大小，如 512B、1.50KB、2.00MB
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal mark. 1048575 still lands here and shows as
            // "1024.00KB".
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }
}
