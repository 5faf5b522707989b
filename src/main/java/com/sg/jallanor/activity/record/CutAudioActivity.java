/*
 * Lets the user pick a time range in an audio file over a waveform and save that range as a new
 * WAV file in the file library. bindData decodes the file into a SoundFile, sets both seek bars to
 * its length in milliseconds and shows the chosen start and end times. The save button checks the
 * range and asks for a name, then save() writes the samples and stores a ResourceModel through
 * DbManager. If decoding fails, mSoundFile stays null and saving is refused.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.InputDialogUtils;
import com.sg.jallanor.utils.TimeFormatUtils;
import com.sg.jallanor.views.sound.AudioProgressBarDrag;
import com.sg.jallanor.views.sound.SoundFile;
import com.sg.pririlio.file.SdcardManager;
import com.sg.pririlio.utils.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 音频剪切：显示波形，拖动选择开始、结束时间，把这一段另存为WAV并加入文件库
 */
public class CutAudioActivity extends BaseRecordActivity {

    private TextView mStartTV;
    private TextView mEndTV;
    private SeekBar mStartSB;
    private SeekBar mEndSB;

    private String mName;
    private String mPath;
    /**
     * Length in seconds from the caller; it is shown only until the decoded file's own length
     * replaces it.
     */
    private long mDuration;
    /**
     * null 表示文件读不出
     */
    private SoundFile mSoundFile;

    /**
     * @param duration 时长（秒）
     */
    public static void showCutAudio(Activity activity, String name, String path, long duration) {
        Intent intent = new Intent();
        intent.setClass(activity, CutAudioActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        intent.putExtra("duration", duration);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_cut_audio;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mName = bundle.getString("name");
        mPath = bundle.getString("path");
        mDuration = bundle.getLong("duration");
    }

    @Override
    protected void bindData() {
        TextView nameTV = findViewById(R.id.audio_name);
        TextView lengthTV = findViewById(R.id.audio_length);
        AudioProgressBarDrag waveView = findViewById(R.id.audio_wave);
        mStartTV = findViewById(R.id.start_time);
        mEndTV = findViewById(R.id.end_time);
        mStartSB = findViewById(R.id.start_seek_bar);
        mEndSB = findViewById(R.id.end_seek_bar);

        nameTV.setText(mName);
        // The caller's length is shown first, so a length is still displayed if decoding fails
        // below.
        lengthTV.setText(TimeFormatUtils.format(mDuration));
        try {
            mSoundFile = SoundFile.create(mPath);
        } catch (IOException e) {
            DialogUtils.showToast(this, "无法读取该音频文件");
            return;
        }
        // 以文件的实际长度为准（毫秒）
        int durationMs = (int) mSoundFile.getDuration();
        // The decoded length is in milliseconds, so 65432 becomes 65.432 seconds here.
        lengthTV.setText(TimeFormatUtils.format(durationMs / 1000.0));
        waveView.setSoundFile(mSoundFile);
        waveView.setDuration(durationMs);
        waveView.setPrepareState(true);

        // 进度条单位为毫秒
        mStartSB.setMax(durationMs);
        mEndSB.setMax(durationMs);
        // The end bar starts at its maximum, so the default range is the whole file, from 0 to
        // durationMs.
        mEndSB.setProgress(durationMs);
        // Both bars share one listener, and any change refreshes both labels, because showRange
        // reads both bars.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        mStartSB.setOnSeekBarChangeListener(listener);
        mEndSB.setOnSeekBarChangeListener(listener);
        // Called once so the labels show the default range before any drag.
        showRange();
    }

    private void showRange() {
        mStartTV.setText(TimeFormatUtils.format(mStartSB.getProgress() / 1000.0));
        mEndTV.setText(TimeFormatUtils.format(mEndSB.getProgress() / 1000.0));
    }

    @Override
    public String rightText() {
        return getString(R.string.save);
    }

    @Override
    public void rightOnClick() {
        if (mSoundFile == null) {
            DialogUtils.showToast(this, "无法读取该音频文件");
            return;
        }
        int start = mStartSB.getProgress();
        int end = mEndSB.getProgress();
        // Equal positions are refused as well, for example start 3000 and end 3000, because they
        // select no audio.
        if (end <= start) {
            DialogUtils.showToast(this, "结束时间需晚于开始时间");
            return;
        }
        InputDialogUtils.showInputDialog(this, "编辑新文件名", "",
                "请输入文件名称", "剪切" + DateUtils.currentDateTime(),
                new InputDialogUtils.OnInputConfirmListener() {
                    @Override
                    public void onConfirmClick(String input) {
                        if (TextUtils.isEmpty(input)) {
                            DialogUtils.showToast(CutAudioActivity.this, "请输入文件名称");
                            return;
                        }
                        // start and end were read before the dialog opened, so moving the seek
                        // bars later does not change what is saved.
                        save(input + ".wav", start, end);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 把 [startMs, endMs) 写成WAV，并存入文件库
     */
    private void save(String fileName, int startMs, int endMs) {
        // The new file goes in the audio cache folder under the entered name plus ".wav".
        String path = SdcardManager.instance().getAudioCache() + "/" + fileName;
        File file = new File(path);
        int sampleRate = mSoundFile.getSampleRate();
        try {
            // Milliseconds become sample positions as ms × sampleRate / 1000, computed as a long:
            // at 44100 Hz, 60000 ms gives 2,646,000,000 before the division, which is past the int
            // limit, and 2,646,000 after it.
            mSoundFile.writeWav(file, (int) ((long) startMs * sampleRate / 1000),
                    (int) ((long) endMs * sampleRate / 1000));
        } catch (IOException e) {
            DialogUtils.showToast(this, "保存失败");
            return;
        }
        ResourceModel resourceModel = new ResourceModel();
        resourceModel.setResourceId(UUID.randomUUID().toString());
        resourceModel.setName(fileName);
        resourceModel.setPath(path);
        resourceModel.setStatus(0);
        resourceModel.setSize(file.length());
        resourceModel.setIdentifyingCopy("");
        // The range is rounded to whole seconds, so 65432 ms is stored as 65.
        resourceModel.setDuration(Math.round((endMs - startMs) / 1000.0));
        resourceModel.setCreatedTime(DateUtils.getTime());
        resourceModel.setContent("");
        DbManager.getInstance().resourceCache().save(resourceModel);
        goBack();
    }
}
