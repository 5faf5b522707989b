/*
 * Keeps one appender per file name in a static map, so every caller writing the same name shares
 * one stream. getInstance is synchronized on the class, and writePcm and close are synchronized on
 * the instance, so writes and close on one file do not interleave. The stream opens on the first
 * write and close drops it. Map entries are never removed.
 */
package com.sg.jallanor.utils;

import com.sg.pririlio.file.SdcardManager;
import com.sg.pririlio.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 把录音的PCM数据追加写入PCM缓存目录下的文件，每个文件名一个实例
 */
public class PcmUtils {

    private static final Map<String, PcmUtils> INSTANCES = new HashMap<>();

    private final String mFileName;

    private FileOutputStream mOutput;

    private PcmUtils(String fileName) {
        mFileName = fileName;
    }

    public static synchronized PcmUtils getInstance(String fileName) {
        PcmUtils pcmUtils = INSTANCES.get(fileName);
        if (pcmUtils == null) {
            pcmUtils = new PcmUtils(fileName);
            INSTANCES.put(fileName, pcmUtils);
        }
        return pcmUtils;
    }

    /**
     * 追加数据；close之后再写会重新以追加方式打开
     */
    public synchronized void writePcm(byte[] data) {
        try {
            // If opening fails, mOutput stays null and the next write tries again. A failed write
            // drops that chunk after logging it.
            if (mOutput == null) {
                File file = new File(SdcardManager.instance().getPcmCache() + "/" + mFileName);
                file.getParentFile().mkdirs();
                mOutput = new FileOutputStream(file, true);
            }
            mOutput.write(data);
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public synchronized void close() {
        if (mOutput == null) {
            return;
        }
        try {
            mOutput.close();
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
        mOutput = null;
    }
}
