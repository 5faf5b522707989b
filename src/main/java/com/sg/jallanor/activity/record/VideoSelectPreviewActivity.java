/*
 * Previews one passed-in video in a ViewPager and tells the caller whether the user deleted it or
 * confirmed it. initBundle puts the MediaInfo from the "video" extra into mediaList, and bindData
 * then sets up the pager. Page changes update mPosition, which onFinish and the stop-playback
 * calls rely on. Tapping a video starts it with this activity as the completion listener; the
 * video stops when it ends or when a drag begins.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.adapter.VideoPreviewAdapter;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.model.MediaInfo;
import com.sg.jallanor.views.VideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectPreviewActivity extends BaseRecordActivity implements VideoPreviewAdapter.OnVideoClickListener,
        MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.pager_video)
    ViewPager mPager;

    /**
     * Holds the single video from the intent. mPosition and the pager index into this list.
     */
    List<MediaInfo> mediaList = new ArrayList<>();

    private VideoPreviewAdapter mAdapter;
    private int mPosition = 0;

    /**
     * The MediaInfo travels as a Serializable in the bundle. The result returns to the caller
     * under requestCode.
     */
    public static void showSelectVideo(Activity activity, MediaInfo mediaInfo, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoSelectPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", mediaInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_video_select_preview;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        MediaInfo mediaInfo = (MediaInfo) bundle.getSerializable("video");
        mediaList.add(mediaInfo);
    }

    @Override
    protected void bindData() {
        mAdapter = new VideoPreviewAdapter(this, mediaList);
        mAdapter.setOnVideoClickListener(this);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        // With one page, mPosition is 0 here and stays 0 unless the adapter reports more pages.
        mPager.setCurrentItem(mPosition);
    }

    @OnClick(R.id.back)
    public void onBack() {
        goBack();
    }

    @OnClick(R.id.delete_txt)
    public void onDelete() {
        Intent intent = new Intent();
        // VideoActivity only checks that this value is non-empty, so any non-empty string signals
        // a delete.
        intent.putExtra("delete_flag","0");
        setResult(RESULT_OK, intent);
        goBack();
    }

    @OnClick(R.id.finish)
    public void onFinish() {
        Intent intent = new Intent();
        // Returns the MediaInfo on the current page. VideoActivity only checks that it is present.
        intent.putExtra("select_video_path", mediaList.get(mPosition));
        setResult(RESULT_OK, intent);
        goBack();
    }

    @Override
    public void onClick(int position, VideoView videoView) {
        // The listener is set before start, so the end of playback reaches onCompletion, which
        // stops the current page.
        videoView.setOnCompletionListener(this);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mAdapter.stopPlayVideo(mPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPosition in step with the visible page for onFinish and stopPlayVideo.
        mPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Playback of the current page stops once the user starts swiping.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            mAdapter.stopPlayVideo(mPosition);
        }
    }
}
