/*
 * Holds one audio entry of the file library for display: ids, name, times, size, recognised and
 * translated text, a status and a path. It also carries a select flag for manage mode, which has
 * no counterpart in ResourceEntity.
 */
package com.sg.jallanor.model;

/**
 * 文件库中的一条音频
 */
public class ResourceModel {

    private String resourceId;
    private String name;
    /**
     * 创建时间（毫秒）
     */
    private long createdTime;
    /**
     * 时长（秒）
     */
    private long duration;
    /**
     * 大小（字节）
     */
    private long size;
    /**
     * 识别出的文字
     */
    private String identifyingCopy;
    /**
     * 译文
     */
    private String content;
    /**
     * 0 录音/识别，1 转换/提取
     */
    private int status;
    private String path;
    private String taskId;
    /**
     * 管理模式下是否选中
     */
    private boolean select;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns seconds, unlike createdTime, which is in milliseconds; a 90 second clip reads 90,
     * not 90000.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getIdentifyingCopy() {
        return identifyingCopy;
    }

    /**
     * identifyingCopy holds the recognised text and content the translation, so the two are easy
     * to swap by mistake.
     */
    public void setIdentifyingCopy(String identifyingCopy) {
        this.identifyingCopy = identifyingCopy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only 0 and 1 have a stated meaning; other values are not handled by anything in this class.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only marks rows picked in manage mode; it is not a field of the stored entity.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
