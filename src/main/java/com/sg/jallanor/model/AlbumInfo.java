/*
 * Groups media items under an album name; the list is created once and handed out directly, so
 * callers add items to it in place.
 */
package com.sg.jallanor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相册
 */
public class AlbumInfo {

    private String albumName;
    private final List<MediaInfo> mediaInfoList = new ArrayList<>();

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public List<MediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }
}
