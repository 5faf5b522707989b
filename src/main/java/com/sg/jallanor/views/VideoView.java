package com.sg.jallanor.views;

import android.content.Context;

/**
 * 视频播放控件: the framework VideoView plus release(), used when its pager page is destroyed.
 */
public class VideoView extends android.widget.VideoView {

    /**
     * Only this code constructor exists, so the view cannot be inflated from layout XML.
     */
    public VideoView(Context context) {
        super(context);
    }

    /**
     * Stops playback and frees the player; a later setVideoPath opens a new one.
     */
    public void release() {
        stopPlayback();
    }
}
