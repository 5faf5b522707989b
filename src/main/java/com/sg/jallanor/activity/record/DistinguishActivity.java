/*
 * Shows the audio files the Android media store knows about and sends the one the user taps to
 * AudioDetailActivity, after checking its length and size against limits that depend on
 * BaseRecordApplication.isIsVip(). bindData asks for write access to external storage, and the
 * list is built and put in the ListView only inside the permission callback. searchAllDirectory
 * turns each media-store row into an AudioFileModel, newest modified first, and taps come back
 * through onAudioClick. The title bar's right button opens FileActivity so the user can browse
 * folders instead.
 */
package com.sg.jallanor.activity.record;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import butterknife.BindView;

import com.sg.jallanor.R;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.adapter.DistinguishFileAdapter;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.model.AudioFileModel;
import com.sg.pririlio.permission.PermissionUtil;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.listener.OnConfirmListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DistinguishActivity extends BaseRecordActivity implements DistinguishFileAdapter.OnClickListener {

    /**
     * Set by DistinguishActivity_ViewBinding from the view with id android.R.id.list, and set to
     * null again by its unbind.
     */
    @BindView(android.R.id.list)
    ListView mDistinguishFileListView;

    /**
     * Only assigned inside the permission callback, so it stays null until storage permission is
     * granted.
     */
    private DistinguishFileAdapter mFileAdapter;

    /**
     * Starts the screen with no extras and not for a result.
     */
    public static void showDistinguish(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DistinguishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_file_distinguish;
    }

    @Override
    protected void initBundle(Bundle extras) {

    }

    @Override
    protected void bindData() {
        //设置分割线高度为0
        mDistinguishFileListView.setDividerHeight(0);
        // The list is loaded only after the permission is held, so the media-store query never
        // runs without storage access.
        PermissionUtil.checkOrRequestPermission(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, () -> {
                    List<AudioFileModel> list = searchAllDirectory();
                    mFileAdapter = new DistinguishFileAdapter(this, list, this);
                    mDistinguishFileListView.setAdapter(mFileAdapter);
                });
    }

    @Override
    public String rightText() {
        return getString(R.string.all_file);
    }

    @Override
    public void rightOnClick() {
        FileActivity.showFile(this);
    }

    private List<AudioFileModel> getAudioFile(File file) {
        List<AudioFileModel> list = new ArrayList<>();
        for (int i = 0; i < file.listFiles().length; i++) {
            File f = file.listFiles()[i];
            if (f.isDirectory())
                getAudioFile(f);
            else {
                if (f.toString().endsWith(".mp3") || f.toString().endsWith(".wav") || f.toString().endsWith(".aac")) {
                    AudioFileModel fm = new AudioFileModel();
                    fm.setName(f.getName());
                    fm.setSize(f.length());
                    fm.setName(f.getName());
                    System.out.println(f.getName());
                    System.out.println(f.getAbsolutePath());
                }
            }
        }
        return list;
    }

    public List<AudioFileModel> searchAllDirectory() {
        List<AudioFileModel> list = new ArrayList<>();
        // Columns asked of the media store; each one is read back by name in the loop below.
        String[] PROJECTION = new String[]{
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_MODIFIED
        };//要查询的列

        //构件游标
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                null,
                null,
                "date_modified desc");
        // Each cursor row becomes one AudioFileModel; duration stays a string in milliseconds and
        // is parsed later in onAudioClick.
        while (cursor.moveToNext()) {
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            String size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            // getColumnIndexOrThrow fails loudly if the column is absent, while getColumnIndex
            // above returns -1 instead.
            long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
            AudioFileModel fm = new AudioFileModel();
            fm.setName(displayName);
            // DATE_MODIFIED is in seconds and the model keeps milliseconds, so 1,500,000,000
            // becomes 1,500,000,000,000.
            fm.setCreateTime(date * 1000);
            fm.setDuration(duration);
            fm.setPath(path);
            fm.setSize(Long.parseLong(size));
            list.add(fm);
        }
        // Closed once every row has been read; the models hold only copied strings and numbers,
        // not the cursor.
        cursor.close();
        return list;
    }

    @Override
    public void onAudioClick(AudioFileModel audioFile) {
        // 时长换算为秒，至少1秒
        long duration;
        // Milliseconds become whole seconds by integer division, and anything under one second
        // counts as 1, so 800 ms gives 1 and 90,500 ms gives 90.
        if (Long.parseLong(audioFile.getDuration()) / 1000L < 1) {
            duration = 1;
        } else {
            duration = (Long.parseLong(audioFile.getDuration()) / 1000L);
        }
        if (BaseRecordApplication.isIsVip()) {
            // VIP limits are 120 * 60 = 7,200 seconds and 200 * 1024 * 1024 = 209,715,200 bytes;
            // going over either shows a toast and stops.
            if (duration > 120 * 60) {
                DialogUtils.showToast((Activity) DistinguishActivity.this, "最大时长不超过2小时");
                return;
            } else if (audioFile.getSize() > 200 * 1024 * 1024) {
                DialogUtils.showToast((Activity) DistinguishActivity.this, "文件大小不超过200M");
                return;
            }
        } else {
            // Non-VIP limits are 60 seconds and 2 * 1024 * 1024 = 2,097,152 bytes, and length is
            // tested before size, so a long and large file only reports the length.
            if (duration > 60) {
                // Confirm opens PayActivity and cancel does nothing; either way this screen stays
                // open.
                DialogUtils.showConfirm(DistinguishActivity.this, "提示", "最大时长不超过" + 60 + "秒", "去充值", "取消", new OnConfirmListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        PayActivity.showPay(DistinguishActivity.this);
                    }

                    @Override
                    public void onCancelClick(int position) {

                    }
                });
                // Returning here keeps the detail screen from opening for a file over the limit.
                return;
            } else if (audioFile.getSize() > 2 * 1024 * 1024) {
                DialogUtils.showConfirm(DistinguishActivity.this, "提示", "文件大小不超过" + 2 + "M", "去充值", "取消", new OnConfirmListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        PayActivity.showPay(DistinguishActivity.this);
                    }

                    @Override
                    public void onCancelClick(int position) {

                    }
                });
                return;
            }
        }
        // Passes duration in whole seconds, creation time in milliseconds and size in bytes; the
        // last argument is 0 here, while FileActivity passes 1.
        AudioDetailActivity.showAudioDetail(this, "", audioFile.getName(), (duration),
                audioFile.getPath(), "", audioFile.getCreateTime(), audioFile.getSize(),0);
    }
}
