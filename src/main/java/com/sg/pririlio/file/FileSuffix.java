/*
 * File extensions, kept in lowercase with the leading dot and grouped as audio, video, image,
 * office document, archive and other kinds. FileType compares them against the text from a name's
 * last dot: its instance checks ignore case and its static checks match exactly. SdcardManager
 * picks a cache folder through those static checks.
 */
package com.sg.pririlio.file;

public class FileSuffix {
    public final static String AMR = ".amr";
    public final static String AAC = ".aac";
    public final static String AVI = ".avi";
    public final static String MP3 = ".mp3";
    public final static String WMA = ".wma";
    public final static String WAV = ".wav";
    public final static String OGG = ".ogg";
    public final static String MID = ".mid";
    public final static String XMF = ".xmf";
    public final static String M4A = ".m4a";

    public final static String RM = ".rm";
    public final static String MP4 = ".mp4";
    public final static String GP3 = ".3gp";
    public final static String RMVB = ".rmvb";

    public final static String BMP = ".bmp";
    public final static String GIF = ".gif";
    public final static String JPG = ".jpg";
    public final static String PNG = ".png";
    public final static String JPEG = ".jpeg";

    public final static String DOCX = ".docx";
    public final static String DOC = ".doc";
    public final static String XLS = ".xls";
    public final static String XLSX = ".xlsx";
    public final static String PPT = ".ppt";
    public final static String PPTX = ".pptx";
    public final static String PDF = ".pdf";

    public final static String ZIP = ".zip";
    public final static String TGZ = ".tgz";
    public final static String TAR = ".tar";
    /**
     * FileType.isZip matches this without regard to case, so a name ending in ".Z" also counts as
     * an archive.
     */
    public final static String Z = ".z";
    public final static String GZ = ".gz";
    public final static String RAR = ".rar";

    public final static String CHM = ".chm";
    public final static String TXT = ".txt";
    public final static String LOG = ".log";
    public final static String APK = ".apk";
}
