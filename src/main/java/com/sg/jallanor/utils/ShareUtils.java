/*
 * Opens the system share chooser for plain text or for an audio file.
 */
package com.sg.jallanor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调用系统分享
 */
public class ShareUtils {

    private static final String AUTHORITY = "com.sg.jallanor.fileprovider";

    public static void shareContent(Activity activity, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 分享音频文件
     */
    public static void shareAudio(Activity activity, File file) {
        // The authority must match a FileProvider declared for this app, and the file must lie
        // under that provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException. The read-grant flag lets the chosen app open the content URI.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
