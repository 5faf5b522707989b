/*
 * Builds every cache folder path from one root, which getSdcardPath chooses by Android version,
 * and adds a fixed subfolder name plus an optional extra segment. getCommonCache maps a file
 * suffix to one of these folders through FileType's static checks, and FileManager creates, reads
 * and clears files at the returned paths. Paths are recomputed on each call, and nothing is stored
 * but the shared instance. The class also checks whether external storage is mounted and whether
 * it has a given number of free megabytes.
 */
package com.sg.pririlio.file;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.sg.pririlio.BaseApplication;

import java.io.File;
import java.lang.reflect.Method;

public class SdcardManager {
    /**
     * 音频存放目录
     */
    public final static String AUDIO_CACHE_PATH = "AUDIO";
    /**
     * 图片存放目录
     */
    public final static String PCM_CACHE_PATH = "PCM";
    /**
     * 文本（视频）存放目录
     */
    public final static String VIDEO_CACHE_PATH = "TEXT";
    /**
     * 应用保存主目录
     */
    public final static String SG_CACHE_PATH = "/SG";
    /**
     * 应用缓存主目录
     */
    public final static String SG_COMMON_CACHE_PATH = "COMMON";

    public static SdcardManager mSdcardManager;

    /**
     * Lazily creates one shared instance; the object carries no state, so every caller sees the
     * same paths.
     */
    public static SdcardManager instance() {
        if (null == mSdcardManager) {
            mSdcardManager = new SdcardManager();
        }
        return mSdcardManager;
    }

    public static boolean isExistsSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 保存图片文件
     *
     * @return
     */
    public String getPcmCache() {
        return getPcmCache("");
    }

    /**
     * 保存图片文件
     *
     * @param suffix
     * @return
     */
    public String getPcmCache(String suffix) {
        // The suffix becomes a subfolder, not a file extension: with root R, getPcmCache("x")
        // gives R/PCM/x, while an empty or null suffix gives R/PCM.
        if (TextUtils.isEmpty(suffix)) {
            return getSdcardPath() + File.separator + PCM_CACHE_PATH;
        }
        return getSdcardPath() + File.separator + PCM_CACHE_PATH + File.separator
                + suffix;
    }

    /**
     * 保存音频文件
     *
     * @return
     */
    public String getAudioCache() {
        return getAudioCache("");
    }

    /**
     * 保存音频文件
     *
     * @param suffix
     * @return
     */
    public String getAudioCache(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return getSdcardPath() + File.separator + AUDIO_CACHE_PATH;
        } else {
            return getSdcardPath() + File.separator + AUDIO_CACHE_PATH + File.separator
                    + suffix;
        }
    }

    /**
     * 保存视频文件
     *
     * @return
     */
    public String getVideoCache() {
        return getVideoCache("");
    }

    /**
     * 保存视频文件
     *
     * @param suffix
     * @return
     */
    public String getVideoCache(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return getSdcardPath() + File.separator + VIDEO_CACHE_PATH;
        } else {
            return getSdcardPath() + File.separator + VIDEO_CACHE_PATH + File.separator
                    + suffix;
        }
    }

    /**
     * 保存公用文件
     *
     * @return
     */
    public String getSktCommonCache() {
        return getSktCommonCache("");
    }

    /**
     * 保存公用文件
     *
     * @param suffix
     * @return
     */
    public String getSktCommonCache(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return getSdcardPath() + File.separator + SG_COMMON_CACHE_PATH;
        } else {
            return getSdcardPath() + File.separator + SG_COMMON_CACHE_PATH + File.separator
                    + suffix;
        }
    }

    /**
     * 获取公用文件保存路径
     *
     * @return
     */
    public String getCommonCache(String suffix) {
        String path;
        // The checks run in this order with exact, case-sensitive matching: ".mp3" goes to AUDIO,
        // ".png" to PCM and ".mp4" to TEXT. Anything else, including "" or ".PNG", falls back to
        // AUDIO.
        if (FileType.isAudio(suffix)) {
            path = getAudioCache();
        } else if (FileType.isImage(suffix)) {
            path = getPcmCache();
        } else if (FileType.isVideo(suffix)) {
            path = getVideoCache();
        } else {
            path = getAudioCache();
        }
        return path;
    }

    /**
     * 获取根目录路径
     *
     * @return
     */
    public String getSdcardPath() {
        // Up to API 28 the root sits under shared external storage when that is mounted; newer
        // versions use the app-specific external files folder.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (isExistsSdcard()) {
                return Environment.getExternalStorageDirectory().getPath()
                        + SG_CACHE_PATH;
            }

            StorageManager storageManager;
            if (BaseApplication.getApp() == null) {
                Activity activity = BaseApplication.getApp().getActivityManager().currentActivity();
                if (activity == null) {
                    return BaseApplication.getApp().getFilesDir().toString() + SG_CACHE_PATH;
                } else {
                    storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                }
            } else {
                storageManager = (StorageManager) BaseApplication.getApp().getSystemService(Context.STORAGE_SERVICE);
            }

            // StorageManager's volume methods are reached by reflection, and the first volume
            // reporting MEDIA_MOUNTED supplies the root. A reflection failure, or no mounted
            // volume, gives "", so callers then build paths such as "/AUDIO" from the file system
            // root.
            try {
                Method methodGetPaths = storageManager.getClass().getMethod("getVolumePaths");
                String[] paths = (String[]) methodGetPaths.invoke(storageManager);

                Method methodGetState = storageManager.getClass().getMethod("getVolumeState", String.class);
                for (String path : paths) {
                    String state = (String) methodGetState.invoke(storageManager, path);
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        return path + SG_CACHE_PATH;
                    }
                }
            } catch (Exception e) {
                return "";
            }
            return "";
        } else {
            return BaseApplication.getApp().getExternalFilesDir(null).getPath() + SG_CACHE_PATH;
        }
    }


    /**
     * 判断sdcard上的空间
     */
    public boolean hasEnoughSpaceForWrite(int MB) {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        // The count is kept in long so large volumes do not overflow, then floored to whole
        // megabytes. For example, 1000 free blocks of 4096 bytes is 4,096,000 bytes, which gives
        // 3, so a request for 4 returns false.
        long availableSpare = (blocks * blockSize) / 1024 / 1024;
        return availableSpare >= MB;
    }
}
