/*
 * Classifies a file name by the text from its last dot, keeping the dot as part of that suffix.
 * The instance checks compare the suffix to FileSuffix values, ignoring case, and return false
 * when no suffix was found. The static checks take a suffix directly, compare it exactly and cover
 * smaller, partly different sets; SdcardManager.getCommonCache uses them to pick a folder.
 */
package com.sg.pririlio.file;

import android.text.TextUtils;

import com.sg.pririlio.common.Constants;

public class FileType {

    private String suffix;

    public FileType(String fileName) {
        // A name that is empty or has no dot leaves suffix null, which getSuffix then returns.
        // "a.tar.gz" gives ".gz", so isZip is true while ".tar" is never seen.
        if (!TextUtils.isEmpty(fileName) && fileName.lastIndexOf(Constants.SPOT) != -1) {
            suffix = fileName.substring(fileName.lastIndexOf(Constants.SPOT));
        }
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isImage() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.JPG.equalsIgnoreCase(suffix) || FileSuffix.GIF.equalsIgnoreCase(suffix)
                || FileSuffix.PNG.equalsIgnoreCase(suffix) || FileSuffix.JPEG.equalsIgnoreCase(suffix)
                || FileSuffix.BMP.equalsIgnoreCase(suffix);
    }

    public boolean isVideo() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.GP3.equalsIgnoreCase(suffix) || FileSuffix.MP4.equalsIgnoreCase(suffix);
    }

    /**
     * Covers M4A, MP3, MID, XMF, OGG and WAV; AMR and AAC are recognised only by the static
     * isAudio(String).
     */
    public boolean isAudio() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.M4A.equalsIgnoreCase(suffix) || FileSuffix.MP3.equalsIgnoreCase(suffix)
                || FileSuffix.MID.equalsIgnoreCase(suffix) || FileSuffix.XMF.equalsIgnoreCase(suffix)
                || FileSuffix.OGG.equalsIgnoreCase(suffix) || FileSuffix.WAV.equalsIgnoreCase(suffix);
    }

    public boolean isApk() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.APK.equalsIgnoreCase(suffix);
    }

    public boolean isPpt() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.PPT.equalsIgnoreCase(suffix) || FileSuffix.PPTX.equalsIgnoreCase(suffix);
    }

    public boolean isXls() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.XLS.equalsIgnoreCase(suffix) || FileSuffix.XLSX.equalsIgnoreCase(suffix);
    }

    public boolean isDoc() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.DOC.equalsIgnoreCase(suffix) || FileSuffix.DOCX.equalsIgnoreCase(suffix);
    }

    public boolean isPdf() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.PDF.equalsIgnoreCase(suffix);
    }

    public boolean isChm() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.CHM.equalsIgnoreCase(suffix);
    }

    public boolean isTxt() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.TXT.equalsIgnoreCase(suffix) || FileSuffix.LOG.equalsIgnoreCase(suffix);
    }

    public boolean isZip() {
        if (TextUtils.isEmpty(suffix)) return false;
        return FileSuffix.RAR.equalsIgnoreCase(suffix) || FileSuffix.ZIP.equalsIgnoreCase(suffix)
                || FileSuffix.TGZ.equalsIgnoreCase(suffix) || FileSuffix.TAR.equalsIgnoreCase(suffix)
                || FileSuffix.Z.equalsIgnoreCase(suffix) || FileSuffix.GZ.equalsIgnoreCase(suffix);
    }

    /**
     * The match is case-sensitive and accepts null, because the constant is the receiver of
     * equals: ".MP3" or null gives false, and getCommonCache then falls back to the audio folder.
     */
    public static boolean isAudio(String suffix) {
        return FileSuffix.MP3.equals(suffix) || FileSuffix.AMR.equals(suffix) || FileSuffix.AAC.equals(suffix);
    }

    /**
     * Only PNG, JPG and JPEG count here; GIF and BMP are images for the instance isImage but not
     * for folder choice.
     */
    public static boolean isImage(String suffix) {
        return FileSuffix.PNG.equals(suffix) || FileSuffix.JPG.equals(suffix) || FileSuffix.JPEG.equals(suffix);
    }

    public static boolean isVideo(String suffix) {
        return FileSuffix.MP4.equals(suffix) || FileSuffix.GP3.equals(suffix);
    }

}
