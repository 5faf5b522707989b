/*
 * Audio recorder screen: one button starts, pauses and resumes recording, and the save button
 * turns the recorded PCM data into a WAV file and adds it to the file library. RecordUtils reports
 * to mHandler: volume messages feed the wave view, and PCM chunks are appended to a single PCM
 * file named when the screen is set up. mRecording holds the state and isSave records whether the
 * result was kept. Leaving with an unsaved recording asks first and then deletes the PCM file, and
 * onDestroy stops the recorder and closes the file.
 */
package com.sg.jallanor.activity.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.ali.RecordUtils;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.InputDialogUtils;
import com.sg.jallanor.utils.PcmToWavUtils;
import com.sg.jallanor.utils.PcmUtils;
import com.sg.jallanor.utils.TimerUtils;
import com.sg.jallanor.views.CustomWaveView;
import com.sg.pririlio.file.FileManager;
import com.sg.pririlio.file.SdcardManager;
import com.sg.pririlio.permission.PermissionUtil;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.listener.OnConfirmListener;

import java.io.File;
import java.util.UUID;

/**
 * 录音机：录音 / 暂停 / 继续，保存为WAV并加入文件库。录音经 RecordUtils，识别结果不用。
 */
public class RecordActivity extends BaseRecordActivity {

    private ImageView mRecordIV;
    private TextView mRecordTipTV;
    private CustomWaveView mWaveView;

    private TimerUtils mTimerUtils;
    private Handler mHandler;
    private String mFileName;
    private int mRecording = -1; // -1未开始 0: 录音中 1: 暂停
    /**
     * Set once a WAV file has been written, so saveTips then lets the screen close without asking.
     */
    private boolean isSave = false;

    public static void showRecord(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void bindData() {
        mRecordIV = findViewById(R.id.record_image);
        mRecordTipTV = findViewById(R.id.record_text);
        mWaveView = findViewById(R.id.wave_view);
        mTimerUtils = new TimerUtils(findViewById(R.id.time_text));
        // 暂停、继续都追加到同一个PCM文件
        mFileName = System.currentTimeMillis() + ".pcm";
        // A Handler built without arguments uses the looper of the thread running bindData, so the
        // recorder's messages are handled there in arrival order.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 4: 音量 5: PCM数据 3: 录音结束；2（识别结果）不用
                if (msg.what == 4) {
                    mWaveView.addData((Integer) msg.obj * 3);
                } else if (msg.what == 5) {
                    // Every chunk goes to the file named by mFileName, so the pieces recorded
                    // after each resume join end to end.
                    PcmUtils.getInstance(mFileName).writePcm((byte[]) msg.obj);
                } else if (msg.what == 3) {
                    PcmUtils.getInstance(mFileName).close();
                }
            }
        };
        mRecordIV.setOnClickListener(v -> onStartRecord());
    }

    private void onStartRecord() {
        PermissionUtil.checkAndRequestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, () -> {
            // From not started (-1) or paused (1) a tap starts recording; while recording (0) a
            // tap pauses, so the same button toggles.
            if (mRecording == -1 || mRecording == 1) {
                mRecording = 0;
                mRecordIV.setImageResource(R.mipmap.ico_zanting);
                mRecordTipTV.setText(getString(R.string.recording));
                // Each start or resume opens a new real-time session, and its data reaches the
                // same PCM file through mHandler.
                RecordUtils.getInstance().createRealTimeRecord(mHandler, 0, BaseRecordApplication.getToken());
                // 录音机不限时长：计时到点的回调不暂停录音
                mTimerUtils.startTimer(() -> {
                });
            } else {
                stopRecord();
            }
        });
    }

    private void stopRecord() {
        // State 1 is paused, so the next tap resumes instead of starting over, and the PCM file
        // name stays the same.
        mRecording = 1;
        mRecordIV.setImageResource(R.mipmap.ico_kaishi);
        mRecordTipTV.setText(getString(R.string.start_record_again));
        RecordUtils.getInstance().stop();
        mTimerUtils.stopTimer();
    }

    @Override
    public String rightText() {
        return getString(R.string.save);
    }

    @Override
    public void rightOnClick() {
        // Nothing has been recorded yet, so there is no PCM file to convert.
        if (mRecording == -1) {
            DialogUtils.showToast(this, "请先录音");
            return;
        }
        // A running recording is paused first, so no new data is appended while the dialog is open
        // and the file is converted.
        if (mRecording == 0) {
            stopRecord();
        }
        InputDialogUtils.showInputDialog(this, "编辑新文件名", "",
                "请输入文件名称", "录音" + DateUtils.currentDateTime(),
                new InputDialogUtils.OnInputConfirmListener() {
                    @Override
                    public void onConfirmClick(String input) {
                        if (TextUtils.isEmpty(input)) {
                            DialogUtils.showToast(RecordActivity.this, "请输入文件名称");
                            return;
                        }
                        String pcmPath = SdcardManager.instance().getPcmCache() + "/" + mFileName;
                        String newFilePath = SdcardManager.instance().getAudioCache() + "/" + input + ".wav";
                        // The PCM data is written as a WAV file under the entered name in the
                        // audio cache folder, and the PCM file stays where it is.
                        new PcmToWavUtils(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT).pcmToWav(pcmPath, newFilePath);
                        // The PCM file's length, not the WAV file's, is passed in for the
                        // duration.
                        saveModel(newFilePath, input + ".wav", new File(pcmPath).length());
                        isSave = true;
                        goBack();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void saveModel(String newFilePath, String newFileName, long pcmLength) {
        ResourceModel resourceModel = new ResourceModel();
        resourceModel.setResourceId(UUID.randomUUID().toString());
        resourceModel.setName(newFileName);
        resourceModel.setPath(newFilePath);
        resourceModel.setStatus(0);
        resourceModel.setSize(new File(newFilePath).length());
        resourceModel.setIdentifyingCopy("");
        // 时长取录下的数据长度（秒）
        resourceModel.setDuration(Math.round(pcmLength / (double) RecordUtils.BYTES_PER_SECOND));
        resourceModel.setCreatedTime(DateUtils.getTime());
        resourceModel.setContent("");
        DbManager.getInstance().resourceCache().save(resourceModel);
    }

    @Override
    public boolean needRealizeLeftClick() {
        return true;
    }

    /**
     * The title bar's left button and the back key both go through saveTips.
     */
    @Override
    public void leftClick() {
        saveTips();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveTips();
            // Returning true consumes the back key, so the default handling does not close the
            // screen before saveTips decides.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 有未保存的录音时先确认，确认后删除PCM文件
     */
    private void saveTips() {
        // Asks only when something was recorded and has not been saved; otherwise the screen
        // closes at once.
        if (mRecording != -1 && !isSave) {
            DialogUtils.showConfirm(this, "温馨提示", "录音未保存，您确定要退出吗?", new OnConfirmListener() {
                @Override
                public void onConfirmClick(int position) {
                    // 先停下录音，免得还没处理的数据又把PCM文件写出来
                    releaseRecorder();
                    FileManager.instance().deleteFileByPath(SdcardManager.instance().getPcmCache() + "/" + mFileName);
                    goBack();
                }

                @Override
                public void onCancelClick(int position) {

                }
            });
        } else {
            goBack();
        }
    }

    /**
     * 停止录音，丢掉还没写入的数据，关闭PCM文件
     */
    private void releaseRecorder() {
        // Order matters: the recorder stops producing data first, queued messages are dropped so
        // no writePcm runs after the close, and then the file is closed.
        RecordUtils.getInstance().stop();
        mHandler.removeCallbacksAndMessages(null);
        PcmUtils.getInstance(mFileName).close();
    }

    @Override
    protected void onDestroy() {
        // Releasing here also covers exits that bypass saveTips, and it runs whether or not
        // anything was recorded.
        super.onDestroy();
        // 录音线程结束后不再往这个页面发消息
        releaseRecorder();
        mTimerUtils.resetTimer();
    }
}
