/*
 * Stores one file library audio record as a row through DataBaseUtils. Five fields get explicit f_
 * column names and the rest use their field names. All fields are String, long or int, which with
 * boolean are the only types the mapper accepts.
 */
package com.sg.jallanor.sqlitedb.cache.entity;

import com.sg.jallanor.sqlitedb.BaseEntity;
import com.sg.jallanor.sqlitedb.db.annotation.Column;

/**
 * 文件库中的一条音频记录（ResourceCache）
 */
public class ResourceEntity extends BaseEntity {

    /**
     * A where or orderBy on this entity must name the column, e.g. f_resource_id, not the field
     * name resourceId, because DataBaseUtils checks names against column names.
     */
    @Column(column = "f_resource_id")
    private String resourceId;
    @Column(column = "f_task_id")
    private String taskId;
    /**
     * Held as a long in an INTEGER column, since only String fields become TEXT.
     */
    @Column(column = "f_create_time")
    private long createdTime;
    @Column(column = "f_duration")
    private long duration;
    @Column(column = "f_size")
    private long size;
    private String name;
    private String content;
    private String translatedContent;
    /**
     * Stored as an int; nothing here limits which values it takes.
     */
    private int status;
    /**
     * A null path is written as NULL and read back as null.
     */
    private String path;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslatedContent() {
        return translatedContent;
    }

    public void setTranslatedContent(String translatedContent) {
        this.translatedContent = translatedContent;
    }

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
}
