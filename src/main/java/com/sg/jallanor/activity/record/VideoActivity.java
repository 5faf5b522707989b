/*
 * Shows the videos of the first album that a background VideoAsyncTask loads, lets the user choose
 * one, and saves that video's audio as a resource. bindData starts the task, and onPostExecute
 * fills the grid. onVideoStateChange keeps exactly one item selected and records it in
 * mSelectMediaInfo. Confirm saves right away. Preview opens VideoSelectPreviewActivity, whose
 * result either clears the selection or triggers the same save. A successful save closes the
 * screen.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.sg.jallanor.R;
import com.sg.jallanor.adapter.VideoAdapter;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.common.VideoAsyncTask;
import com.sg.jallanor.model.AlbumInfo;
import com.sg.jallanor.model.MediaInfo;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.DateUtils;
import com.sg.pririlio.file.SdcardManager;
import com.sg.pririlio.utils.DialogUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoActivity extends BaseRecordActivity implements VideoAsyncTask.VideoAsyncTaskListener,
        VideoAdapter.OnItemMediaClickListener {

    @BindView(R.id.video_view)
    GridView mVideoGV;
    @BindView(R.id.confirm_photo_btn)
    TextView mConfirmButton;
    @BindView(R.id.preview_btn)
    TextView mPreviewButton;

    private List<AlbumInfo> mAlbumList = new ArrayList<>();
    /**
     * Starts empty; onPostExecute replaces it with the first album's media list, which
     * onVideoStateChange indexes by grid position.
     */
    private List<MediaInfo> mVideoList = new ArrayList<>();
    private VideoAdapter mVideoAdapter;
    private VideoAsyncTask mVideoAsyncTask;

    /**
     * Null until a grid item is chosen, and null again after the preview reports a delete.
     * onSelect and onPreview return early while it is null.
     */
    private MediaInfo mSelectMediaInfo;

    public static void showVideo(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void bindData() {
        mVideoAdapter = new VideoAdapter(this, mVideoList, this);
        mVideoGV.setAdapter(mVideoAdapter);

        // The adapter is attached to the empty list before the task starts. onPostExecute later
        // passes it the loaded list.
        mVideoAsyncTask = new VideoAsyncTask(this, this);
        mVideoAsyncTask.execute();
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(List<AlbumInfo> albumList) {
        // Only the first album is displayed, and its name becomes the title.
        mAlbumList.addAll(albumList);
        mTitleView.setCenterText(mAlbumList.get(0).getAlbumName());
        mVideoList = mAlbumList.get(0).getMediaInfoList();
        mVideoAdapter.notifyGridView(mVideoList);
    }

    @OnClick(R.id.confirm_photo_btn)
    public void onSelectVideo() {

    }

    /**
     * The confirm view's listener calls onSelectVideo and then this method on each tap.
     */
    @OnClick(R.id.confirm_photo_btn)
    public void onSelect() {
        if (mSelectMediaInfo == null) {
            return;
        }
        // If save fails the screen stays open, so the user can try again or pick another video.
        if (save()) goBack();
    }

    @OnClick(R.id.preview_btn)
    public void onPreview() {
        if (mSelectMediaInfo == null) {
            return;
        }
        VideoSelectPreviewActivity.showSelectVideo(this, mSelectMediaInfo, RequestCode.PREVIEW_VIDEO);
    }

    @Override
    public void onVideoStateChange(int position) {
        // Every flag is cleared before the tapped item is set, so at most one item is ever marked
        // selected.
        for (MediaInfo mediaInfo : mVideoList) {
            mediaInfo.setSelected(false);
        }
        mVideoList.get(position).setSelected(true);
        mSelectMediaInfo = mVideoList.get(position);
        mVideoAdapter.notifyGridView(mVideoList);
    }

    // Extracts the audio tracks of the selected video into a file and stores it as a resource;
    // false, with a toast, when that fails
    private boolean save() {
        try {
            List<Track> audioTracks = new ArrayList<>();
            Movie video = MovieCreator.build(mSelectMediaInfo.getMediaPath());
            for (Track track : video.getTracks()) {
                // "soun" is the MP4 handler type for audio tracks, so video and any other tracks
                // are left out.
                if (track.getHandler().equals("soun")) {
                    audioTracks.add(track);
                }
            }
            Movie result = new Movie();
            if (audioTracks.size() > 0) {
                // AppendTrack joins several audio tracks end to end into a single track.
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            // The built container holds only the audio track added above.
            Container out = new DefaultMp4Builder().build(result);

            // The millisecond timestamp keeps file names distinct between successive saves.
            String fileName = "提取视频" + System.currentTimeMillis() + ".mp3";
            String path = SdcardManager.instance().getAudioCache() + "/" + fileName;
            // try-with-resources closes the channel, and with it the file, even when writing
            // throws.
            try (FileChannel fc = new RandomAccessFile(path, "rw").getChannel()) {
                out.writeContainer(fc);
            }

            ResourceModel model = new ResourceModel();
            model.setPath(path);
            model.setIdentifyingCopy("");
            model.setCreatedTime(DateUtils.getTime());
            // The duration comes from the video's media info, while the size is read back from the
            // file that was just written.
            model.setDuration(mSelectMediaInfo.getVideoDuration());
            model.setSize(new File(path).length());
            model.setName(fileName);
            model.setResourceId(UUID.randomUUID().toString());
            model.setStatus(1);
            model.setContent("");
            // Any exception from parsing the video through this database save ends in the catch
            // below. There it becomes a toast and a false return.
            DbManager.getInstance().resourceCache().save(model);
            return true;
        } catch (Exception e) {
            DialogUtils.showToast(this, "提取音频失败");
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results from the preview screen are acted on.
        if (resultCode == RESULT_OK && requestCode == RequestCode.PREVIEW_VIDEO) {
            if (data != null) {
                // A non-empty delete_flag means the preview's delete button was used. The
                // selection is cleared, and no file or list entry is removed.
                if (!TextUtils.isEmpty(data.getStringExtra("delete_flag"))) {
                    for (MediaInfo mediaInfo : mVideoList) {
                        mediaInfo.setSelected(false);
                    }
                    mSelectMediaInfo = null;
                    mVideoAdapter.notifyGridView(mVideoList);
                    return;
                }
                // Only the presence of this extra is checked. save still works from
                // mSelectMediaInfo.
                Serializable serializable = data.getSerializableExtra("select_video_path");
                if (serializable != null) {
                    if (save()) goBack();
                }
            }
        }
    }
}
