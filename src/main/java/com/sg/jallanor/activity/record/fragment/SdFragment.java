/*
 * Lists every audio file the media store reports on external storage, newest modified first, and
 * opens the format screen for the file whose change button is tapped. bindData asks for write
 * access to external storage and passes a callback with that request. Inside the callback it
 * queries the media store, wraps the rows in a FileChangeAdapter and attaches it to the list.
 * Until that callback runs, the list has no adapter.
 */
package com.sg.jallanor.activity.record.fragment;

import android.Manifest;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import butterknife.BindView;

import com.sg.jallanor.R;
import com.sg.jallanor.activity.record.FormatActivity;
import com.sg.jallanor.adapter.FileChangeAdapter;
import com.sg.jallanor.common.BaseFragment;
import com.sg.jallanor.model.AudioFileModel;
import com.sg.pririlio.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class SdFragment extends BaseFragment implements FileChangeAdapter.OnChangeAudioListener {

    @BindView(R.id.sd_files)
    ListView mSdFilesLV;
    /**
     * Set only inside the permission callback, so it stays null before that callback runs.
     */
    private FileChangeAdapter mFileAdapter;

    @Override
    protected void bindData() {
        mSdFilesLV.setDividerHeight(0);
        PermissionUtil.checkOrRequestPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, () -> {
            List<AudioFileModel> list = searchAllDirectory();
            mFileAdapter = new FileChangeAdapter(mContext, list, this);
            mSdFilesLV.setAdapter(mFileAdapter);
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_sdcard_file;
    }

    /**
     * Collects all audio files from the media store, newest first.
     */
    private List<AudioFileModel> searchAllDirectory() {
        List<AudioFileModel> fileList = new ArrayList<>();
        // Only these five columns are read from each row, so any further field used below must be
        // added here as well.
        String[] projection = new String[]{
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        //查询外部存储
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Audio.Media.DATE_MODIFIED + " desc");
        while (cursor.moveToNext()) {
            //歌曲名
            String musicName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            //路径
            String musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            //歌曲时长
            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            //歌曲大小
            String size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            //歌曲修改日期（秒）
            long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
            AudioFileModel audioFileModel = new AudioFileModel();
            audioFileModel.setName(musicName);
            // The media store gives this time in seconds while the model holds milliseconds; 1500
            // seconds becomes 1,500,000.
            audioFileModel.setCreateTime(dateModified * 1000L);
            audioFileModel.setDuration(duration);
            audioFileModel.setPath(musicPath);
            // The size comes back as text and is parsed to a long, so "2048" becomes 2048 bytes.
            audioFileModel.setSize(Long.parseLong(size));
            fileList.add(audioFileModel);
        }
        // The cursor is closed once every row has been copied into the list.
        cursor.close();
        return fileList;
    }


    @Override
    public void onChange(AudioFileModel audioFileModel) {
        // Passes 0 here; the cloud list passes 1 for the same call.
        FormatActivity.showFormat(getActivity(), audioFileModel, 0);
    }
}
