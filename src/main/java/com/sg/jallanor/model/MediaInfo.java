/*
 * Describes one media item: path, type, database id, thumbnail, duration, creation time, order and
 * a selected flag, each behind a getter and setter. VideoAsyncTask builds one per existing video
 * file and sets the path, type, id, thumbnail, duration and creation time.
 */
package com.sg.jallanor.model;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    /**
     * 媒体类型：视频
     */
    public static final int VIDEO = 1;
    /**
     * 路径
     */
    private String mediaPath;
    /**
     * 顺序
     */
    private int order;
    /**
     * 媒体类型（默认0，1视频）
     */
    private int mediaType = 0;

    /**
     * 媒体名字
     */
    private int mediaName;

    /**
     * 创建的时间
     */
    private long mediaCreatedTime;

    /**
     * db中对应的id
     */
    private int mediaId;

    /**
     * 缩略图地址
     */
    private String thumbPath;
    /**
     * 时长
     */
    private long videoDuration;


    /**
     * 是否被选中
     */
    private boolean isSelected = false;

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * 0 unless set; VideoAsyncTask sets VIDEO (1) on every item it builds.
     */
    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaName() {
        return mediaName;
    }

    public void setMediaName(int mediaName) {
        this.mediaName = mediaName;
    }


    /**
     * VideoAsyncTask stores the MediaStore DATE_ADDED value here and sorts its all-videos album on
     * it, larger values first.
     */
    public long getMediaCreatedTime() {
        return mediaCreatedTime;
    }

    public void setMediaCreatedTime(long mediaCreatedTime) {
        this.mediaCreatedTime = mediaCreatedTime;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Null for videos that had no existing thumbnail file when VideoAsyncTask ran.
     */
    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * VideoAsyncTask stores whole seconds here, never less than 1.
     */
    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
