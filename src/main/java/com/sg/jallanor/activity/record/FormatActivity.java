/*
 * Lets the user pick an output format for one audio file and returns the choice to the screen that
 * started it with RequestCode.CHANGE_AUDIO. showFormat packs the AudioFileModel and a from code,
 * and initBundle reads them back. Each format button returns the same file and from code with
 * audio_format 1 for AAC, 2 for WAV or 3 for MP3, and then closes the screen.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.model.AudioFileModel;

public class FormatActivity extends BaseRecordActivity {

    private AudioFileModel mAudioFile;
    /**
     * Bundle.getInt gives 0 when the from key is missing, matching this default.
     */
    private int mFrom=0;

    public static void showFormat(Activity activity, AudioFileModel audioFileModel,int from) {
        Intent intent = new Intent();
        intent.setClass(activity, FormatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_file", audioFileModel);
        bundle.putInt("from",from);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, RequestCode.CHANGE_AUDIO);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_format;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // The bundle here is the extras that showFormat packed under audio_file and from.
        mAudioFile = (AudioFileModel) bundle.getSerializable("audio_file");
        mFrom=bundle.getInt("from");
    }

    @Override
    protected void bindData() {

    }

    @OnClick(R.id.cancel_layout)
    public void onCancel() {
        // Closes without setResult, so the caller gets RESULT_CANCELED and no data.
        goBack();
    }

    @OnClick(R.id.aac_layout)
    public void onChangeAAC() {
        // The result carries the file back under select_audio, the origin under audio_from, and
        // code 1 under audio_format for AAC.
        Intent intent = new Intent();
        intent.putExtra("select_audio", mAudioFile);
        intent.putExtra("audio_format",1);
        intent.putExtra("audio_from",mFrom);
        setResult(Activity.RESULT_OK, intent);
        goBack();
    }

    @OnClick(R.id.wav_layout)
    public void onChangeWAV() {
        // Same result as the AAC button, but with audio_format 2 for WAV.
        Intent intent = new Intent();
        intent.putExtra("select_audio", mAudioFile);
        intent.putExtra("audio_format",2);
        intent.putExtra("audio_from",mFrom);
        setResult(Activity.RESULT_OK, intent);
        goBack();
    }

    @OnClick(R.id.mp3_layout)
    public void onChangeMP3() {
        // Same result as the AAC button, but with audio_format 3 for MP3.
        Intent intent = new Intent();
        intent.putExtra("select_audio", mAudioFile);
        intent.putExtra("audio_format",3);
        intent.putExtra("audio_from",mFrom);
        setResult(Activity.RESULT_OK, intent);
        goBack();
    }
}
