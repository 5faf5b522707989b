/*
 * Request codes that tell apart the screens started for a result. The leading digit groups them: 1
 * for language and share-style choice, 2 for speed, 3 for audio, 4 for video preview, 5 for
 * sorting and 9 for login and payment. Values must stay distinct for results to be told apart.
 */
package com.sg.jallanor.common;

public class RequestCode {

    /**
     * 语速选择
     */
    public static int VOICE_SPEED = 2001;

    /**
     * 音频选择（想要转换成文字的音频）
     */
    public static int SELECT_AUDIO = 3001;

    /**
     * 更换音频
     */
    public static int CHANGE_AUDIO = 3002;

    /**
     * 语言选择-第一语言
     */
    public static int SELECT_FIRST_LANGUAGE = 1001;

    /**
     * 语言选择-第二语言
     */
    public static int SELECT_SECOND_LANGUAGE = 1002;

    /**
     * 资源库排序
     */
    public static int RESOURCE_SORT = 5001;

    /**
     * 语言选择-识别结果翻译
     */
    public static int SELECT_TRANSLATE_LANGUAGE = 1003;

    /**
     * 分享样式选择
     */
    public static int SELECT_SHARE_STYLE = 1004;

    public static int LOGIN = 9000;
    public static int PAY = 9999;
    public static int PREVIEW_VIDEO = 4001;

}
