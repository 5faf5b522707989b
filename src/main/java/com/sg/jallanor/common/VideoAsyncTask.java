/*
 * Loads device videos from MediaStore on a background thread and hands them, as album objects, to
 * a listener. doInBackground builds an album named from a string resource, fills thumbMap from the
 * video thumbnails table, then walks the video table. Each row whose file exists becomes a
 * MediaInfo that goes into that album and into a second album, which getVideos appends to
 * mAlbumInfoList. Finally it sorts the first album by creation time. mAlbumInfoList is what
 * doInBackground returns and what onPostExecute passes on.
 */
package com.sg.jallanor.common;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sg.jallanor.R;
import com.sg.jallanor.model.AlbumInfo;
import com.sg.jallanor.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 加载视频数据
 */

public class VideoAsyncTask extends AsyncTask<Integer, Void, List<AlbumInfo>> {

    /**
     * 存储视频缩略图的地址
     */
    private HashMap<Integer, String> thumbMap = new HashMap<>();
    private Context mContext;
    /**
     * May be null, in which case both callbacks are skipped.
     */
    private VideoAsyncTaskListener mListener;

    /**
     * Filled only by getVideos, which appends one album per call; this same list is returned and
     * handed to the listener.
     */
    private List<AlbumInfo> mAlbumInfoList = new ArrayList<>();

    public VideoAsyncTask(Context context, VideoAsyncTaskListener listener){
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Both callbacks are forwarded from the AsyncTask methods of the same name, which Android runs
     * on the main thread before and after doInBackground.
     */
    public interface VideoAsyncTaskListener{
        void onPreExecute();
        void onPostExecute(List<AlbumInfo> list);
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) mListener.onPreExecute();
    }

    @Override
    protected List<AlbumInfo> doInBackground(Integer... integers) {
        AlbumInfo allVideoAlbum = createAllVideoAlbum();
        // Must run before getVideos, which reads thumbMap to attach a thumbnail path to each
        // video.
        getVideoThumbs();
        getVideos(allVideoAlbum);
        sortAlbumInfo(allVideoAlbum);
        return mAlbumInfoList;
    }

    @Override
    protected void onPostExecute(List<AlbumInfo> list) {
        super.onPostExecute(list);
        if (mListener != null) {
            // Passes the field rather than the parameter; they are the same list, because
            // doInBackground returns mAlbumInfoList.
            mListener.onPostExecute(mAlbumInfoList);
        }
    }

    private AlbumInfo createAllVideoAlbum() {
        AlbumInfo info = new AlbumInfo();
        info.setAlbumName(mContext.getResources().getString(R.string.album_all_video));
        return info;
    }

    private void getVideoThumbs() {
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, null, null, null);
        thumbMap.clear();
        // On an empty table moveToFirst is false, so thumbMap stays empty and no video gets a
        // thumbnail.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Thumbnails.VIDEO_ID));
                String videoThumb = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                // Rows with an empty path or a missing file are skipped; if two rows share a video
                // id, the later one overwrites the earlier.
                if (!TextUtils.isEmpty(videoThumb) && new File(videoThumb).exists()) {
                    thumbMap.put(videoId, videoThumb);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
    }

    private AlbumInfo getVideos(AlbumInfo albumInfo) {
        AlbumInfo videoAlbum = createAllVideoAlbum();
        mAlbumInfoList.add(videoAlbum);
        // Rows come newest-modified first, so both albums receive videos in that order.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                long createdTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // DURATION is in milliseconds, so integer division gives whole seconds: 2500 ms
                // becomes 2, and 400 ms becomes 0, which the next check raises to 1.
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000;
                if (duration <= 0) {
                    duration = 1;
                }
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    MediaInfo info = new MediaInfo();
                    info.setMediaType(MediaInfo.VIDEO);
                    info.setMediaId(id);
                    info.setMediaPath(path);
                    // Null when getVideoThumbs found no existing thumbnail file for this id.
                    info.setThumbPath(thumbMap.get(id));
                    info.setVideoDuration(duration);
                    info.setMediaCreatedTime(createdTime);
                    //添加到对应的文件夹
                    videoAlbum.getMediaInfoList().add(info);
                    //添加到“全部视频”
                    albumInfo.getMediaInfoList().add(info);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return videoAlbum;
    }

    /**
     * 排序，根据时间
     */
    private void sortAlbumInfo(AlbumInfo allVideoAlbum) {
        // Larger DATE_ADDED first: with times 200 and 100 the comparator returns -1, so the 200
        // item leads; equal times keep their prior order because Collections.sort is stable.
        Collections.sort(allVideoAlbum.getMediaInfoList(), new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo o1, MediaInfo o2) {
                if (o1.getMediaCreatedTime() > o2.getMediaCreatedTime()) {
                    return -1;
                } else if (o1.getMediaCreatedTime() < o2.getMediaCreatedTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

}
