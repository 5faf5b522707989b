/*
 * Holds one tool grid item: an int id, a drawable resource id for the icon and a display name,
 * each set through a setter.
 */
package com.sg.jallanor.model;

/**
 * 工具/功能格子的一项
 */
public class ToolModel {

    private int id;
    /**
     * 图标资源id
     */
    private int imgId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
