/*
 * Holds one audio file's name, path, duration, size and modification time on top of BaseBean.
 */
package com.sg.jallanor.model;

/**
 * 设备或文件库中的一个音频文件
 */
public class AudioFileModel extends BaseBean {

    private String name;
    private String path;
    /**
     * 时长（文本；媒体库中为毫秒）
     */
    private String duration;
    private long size;
    /**
     * 修改时间（毫秒）
     */
    private long createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Duration is kept as text, so callers must parse it before any arithmetic; a media library
     * value of 65000 means 65 seconds.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
