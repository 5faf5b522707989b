/*
 * Shows one recorded audio file, plays it, and turns its speech into editable text through an
 * upload, a transcription request and polling, with optional translation of that text. Data
 * arrives in the bundle written by showAudioDetail and read by initBundle. bindData then shows
 * cached text from the local resource database, resumes polling with a stored task id, or starts
 * uploadAndTranslate. uploadAndTranslate, submitTranscription and getContent pass the uploaded URL
 * and then the task id along, and getContent reschedules itself while the task is pending before
 * saving or updating the database record. Playback goes through the shared MediaUtil singleton,
 * and speed, language and share choices come back through onActivityResult.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sg.jallanor.R;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.ali.AliOss;
import com.sg.jallanor.ali.MediaUtil;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.model.RecordInfo;
import com.sg.jallanor.model.RecordSentences;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.model.TranslateInfo;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.utils.ProgressDialogUtils;
import com.sg.jallanor.utils.ShareUtils;
import com.sg.jallanor.utils.TimeFormatUtils;
import com.sg.jallanor.utils.TimerUtils;
import com.sg.pririlio.http.OkHttpResponseListener;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.GsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.frakbot.jumpingbeans.JumpingBeans;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AudioDetailActivity extends BaseRecordActivity {

    @BindView(R.id.start_play)
    ImageView mPlayStatusIV;

    @BindView(R.id.time_text)
    TextView mTimeTV;

    @BindView(R.id.real_time_text)
    TextView mRealTimeTV;

    @BindView(R.id.translate_content)
    TextView mTranslateTV;

    @BindView(R.id.translation_edit_text)
    EditText mTranslationET;

    @BindView(R.id.play_speed_setting)
    ImageView mPlaySpeedIV;

    @BindView(R.id.play_horn_setting)
    ImageView mPlayHornIV;

    @BindView(R.id.record_layout)
    RelativeLayout mRecordLayout;

    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;

    @BindView(R.id.translate_loading)
    TextView mTranslatingTV;

    @BindView(R.id.wave_image_view)
    GifImageView mGifWaveIV;

    /**
     * Local file path of the audio, used for playback, upload, cutting and audio sharing.
     */
    private String mPath;

    private String mTitle;

    private long mDuration;

    /**
     * Recognised text of the recording; it comes from the bundle or is filled by getContent once
     * transcription finishes.
     */
    private String mIdentifyingCopy;

    /**
     * Database id of the resource; empty means the recording has no record yet, so getContent
     * saves a new one instead of updating.
     */
    private String mId;

    private long mCreateTime;

    /**
     * Only the value 1 makes the title bar show a save button (see rightText).
     */
    private int mFrom = 0;

    private TimerUtils mTimerUtils;

    private GifDrawable mGifDrawable;

    private long mSize;

    /**
     * Playback rate, applied each time playback starts; it is set by the speed screen result and
     * defaults to 1.0.
     */
    private float mSpeed = 1.0f;

    /**
     * Transcription task id, set from the stored record or the submit response; translateLanguage
     * uses it as the key for storing translated text.
     */
    private String mTaskId;

    /**
     * Packs every argument under a fixed string key that initBundle reads back, so a key renamed
     * in one place must be renamed in the other.
     */
    public static void showAudioDetail(Activity activity, String id, String title, long duration,
                                       String path, String content, long createdTime, long size,
                                       int from) {
        Intent intent = new Intent();
        intent.setClass(activity, AudioDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putLong("duration", duration);
        bundle.putString("path", path);
        bundle.putString("identifyingCopy", content);
        bundle.putLong("createTime", createdTime);
        bundle.putLong("size", size);
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mId = bundle.getString("id");
        mTitle = bundle.getString("title");
        mDuration = bundle.getLong("duration");
        mPath = bundle.getString("path");
        mIdentifyingCopy = bundle.getString("identifyingCopy");
        mCreateTime = bundle.getLong("createTime");
        mSize = bundle.getLong("size");
        mFrom = bundle.getInt("from");
    }

    /**
     * Chooses how text is shown. With no passed text and no id it uploads at once. With an id it
     * shows the stored content, or polls with a stored task id, or else shows the record layout so
     * the user can start transcription. With passed text it shows that text and also any stored
     * content.
     */
    @Override
    protected void bindData() {
        if (TextUtils.isEmpty(mIdentifyingCopy)) {
            if (TextUtils.isEmpty(mId)) {
                uploadAndTranslate();
            } else {
                ResourceModel resourceModel = DbManager.getInstance().resourceCache().getResourceById(mId);
                if (resourceModel != null && !TextUtils.isEmpty(resourceModel.getContent())) {
                    mTranslateTV.setText(resourceModel.getContent());
                    mTranslationET.setText(resourceModel.getIdentifyingCopy());
                    mContentLayout.setVisibility(View.VISIBLE);
                } else {
                    if (resourceModel != null && !TextUtils.isEmpty(resourceModel.getTaskId())) {
                        mTaskId = resourceModel.getTaskId();
                        getContent(resourceModel.getTaskId());
                    } else {
                        mRecordLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            mTranslationET.setText(mIdentifyingCopy);
            ResourceModel resourceModel = DbManager.getInstance().resourceCache().getResourceById(mId);
            if (resourceModel != null && !TextUtils.isEmpty(resourceModel.getContent())) {
                mTranslateTV.setText(resourceModel.getContent());
                mTranslateTV.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.VISIBLE);
            }
        }

        mTitleView.setCenterText(mTitle);
        mRealTimeTV.setText(TimeFormatUtils.format(mDuration));

        // A stored voice setting of "1" gets the same icon that onPlayHorn sets when it switches
        // to "1", so the icon matches the saved mode on entry.
        if (PreferencesUtils.getVoicePlaySetting(this).equals("1")) {
            mPlayHornIV.setImageResource(R.mipmap.tony_ico_tingtong);
        } else {
            mPlayHornIV.setImageResource(R.mipmap.tony_yangshengqi);
        }

        // The wave gif is loaded stopped and only animates while audio plays; if loading throws,
        // mGifDrawable stays null.
        try {
            mGifDrawable = new GifDrawable(getResources(), R.mipmap.audio_play);
            mGifWaveIV.setImageDrawable(mGifDrawable);
            mGifDrawable.stop();
        } catch (IOException caught) {
            caught.printStackTrace();
        }

        // The timer writes into mTimeTV and is given the recording length as its count before any
        // playback.
        mTimerUtils = new TimerUtils(mTimeTV);
        mTimerUtils.setCount(mDuration);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_audio_detail;
    }

    /**
     * Returning null leaves the right-hand title text empty, so only screens opened with mFrom 1
     * offer saving.
     */
    @Override
    public String rightText() {
        if (mFrom == 1) {
            return getString(R.string.save);
        } else {
            return null;
        }
    }

    /**
     * Shows a toast and passes 2 to goBack; nothing is written to the database here.
     */
    @Override
    public void rightOnClick() {
        super.rightOnClick();
        DialogUtils.showToast(this, "已存储");
        goBack(2);
    }

    /**
     * Flips the stored voice setting between "0" and "1" and swaps the icon to match, so bindData
     * restores the same state next time.
     */
    @OnClick(R.id.play_horn_setting)
    public void onPlayHorn() {
        if (PreferencesUtils.getVoicePlaySetting(this).equals("1")) {
            PreferencesUtils.saveVoicePlaySetting(this, "0");
            mPlayHornIV.setImageResource(R.mipmap.tony_yangshengqi);
            DialogUtils.showToast(this, "已切换到听筒模式");
        } else {
            mPlayHornIV.setImageResource(R.mipmap.tony_ico_tingtong);
            DialogUtils.showToast(this, "已切换到扬声器模式");
            PreferencesUtils.saveVoicePlaySetting(this, "1");
        }
    }

    @OnClick(R.id.ic_goback)
    public void onFastBackward() {
        MediaUtil.getInstance().backward();
    }

    @OnClick(R.id.play_speed_setting)
    public void onPlaySpeed() {
        VoiceSpeedActivity.showVoiceSpeed(this);
    }

    @OnClick(R.id.ic_goover)
    public void onFastForward() {
        MediaUtil.getInstance().forward();
    }

    /**
     * Toggles playback. If the shared player is playing, it pauses and resets the timer, wave and
     * icon. Otherwise it opens the file, hands the stream to MediaUtil, starts playing at mSpeed
     * and starts the timer and wave.
     */
    @OnClick(R.id.start_play)
    public void onPlay() {
        if (MediaUtil.getInstance().getPlayer().isPlaying()) {
            mGifDrawable.stop();
            MediaUtil.getInstance().pause();
            // Pausing resets rather than holds the timer, so the displayed time goes back to zero.
            mTimerUtils.resetTimer();
            mTimeTV.setText("00:00:00");
            mPlayStatusIV.setImageResource(R.mipmap.ico_kaishi);
        } else {
            File file = new File(mPath);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                MediaUtil.getInstance().setDataSource(fis);
                MediaUtil.getInstance().play();
                // Speed is applied after play() on every start, so a rate chosen while stopped
                // takes effect at the next play.
                MediaUtil.getInstance().setPlaySpeed(mSpeed);
                mPlayStatusIV.setImageResource(R.mipmap.ico_zanting);
                mGifDrawable.start();

                // When the timer reports its end it resets itself, ready for the next start.
                mTimerUtils.startTimer(new TimerUtils.onStopCallback() {
                    @Override
                    public void stop() {
                        mTimerUtils.resetTimer();
                    }
                });
                MediaUtil.getInstance().setEventListener(() -> mGifDrawable.stop());

                // On natural completion the icon, wave and time text return to their idle state;
                // the timer is not touched here.
                MediaUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlayStatusIV.setImageResource(R.mipmap.ico_kaishi);
                        mGifDrawable.stop();
                        mTimeTV.setText("00:00:00");
                    }
                });
            } catch (FileNotFoundException caught) {
                DialogUtils.showToast(this, "播放失败");
                caught.printStackTrace();
            }
        }
    }

    /**
     * Translation is offered only when the recognised text box holds non-blank text; the language
     * chosen comes back as SELECT_TRANSLATE_LANGUAGE.
     */
    @OnClick(R.id.translate_icon_layout)
    public void onTranslate() {
        if (TextUtils.isEmpty(mTranslationET.getText().toString().trim())) {
            return;
        }
        SelectTranslateWindowActivity.showSelectTranslateWindow(this);
    }

    @OnClick(R.id.ic_edit)
    public void onTailoring() {
        CutAudioActivity.showCutAudio(this, mTitle, mPath, mDuration);
    }

    /**
     * Copies the trimmed recognised text to the clipboard; blank text is ignored with no toast.
     */
    @OnClick(R.id.ic_copy)
    public void onCopy() {
        String msg = mTranslationET.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(msg);

        DialogUtils.showToast(this, "已复制到剪切板");
    }

    /**
     * The share style picked on the next screen is handled in onActivityResult under
     * SELECT_SHARE_STYLE.
     */
    @OnClick(R.id.ic_output)
    public void onOutput() {
        if (TextUtils.isEmpty(mTranslationET.getText().toString().trim())) {
            return;
        }

        SelectShareActivity.showSelectShare(this);

    }

    @OnClick(R.id.delete_translate)
    public void onDeleteTranslate() {
        mContentLayout.setVisibility(View.GONE);
    }

    /**
     * Counts transcription requests in preferences and sends the user to payment once the stored
     * count is above 3. For example, a stored count of 3 proceeds, saves 4 and uploads, and the
     * next tap opens the pay screen. A successful payment result then uploads through
     * onActivityResult.
     */
    @OnClick(R.id.translate_icon_text)
    public void onTranslateText() {
        int recordTime = PreferencesUtils.getRecordTime(this);
        if(recordTime > 3){
            PayActivity.showPay(this);
        }else{
            recordTime++;
            PreferencesUtils.saveRecordTime(this,recordTime);
            uploadAndTranslate();
        }
    }

    /**
     * The progress dialog is hidden in both callbacks, so it never outlives the upload; on success
     * the returned URL starts transcription.
     */
    public void uploadAndTranslate() {
        ProgressDialogUtils.showProgressDialog(this, "文件上传中，请稍候...");
        AliOss.getInstance().upload(mTitle, mPath, new AliOss.OnResultListener() {
            @Override
            public void onSuccess(String url, PutObjectResult result) {
                ProgressDialogUtils.hiddenProgressDialog();
                submitTranscription(url);
            }

            @Override
            public void onFail() {
                ProgressDialogUtils.hiddenProgressDialog();
                DialogUtils.showToast(AudioDetailActivity.this, "文件上传失败");
            }
        });
    }

    /**
     * Posts the uploaded URL and treats the whole response body as the task id.
     */
    private void submitTranscription(String uploadFileUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fileUrl", uploadFileUrl);

        OKHttpUtils.post("https://service.example/sts-server/filetrans", map, new OkHttpResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The task id is kept in mTaskId and, for an existing record, stored in the
                // database before polling starts, so a later bindData can resume with
                // getResourceById.
                mTaskId = result;
                if (!TextUtils.isEmpty(mId)) {
                    DbManager.getInstance().resourceCache().updateTaskIdById(mId, result);
                }
                getContent(result);
            }

            @Override
            public void onFail(String errMsg) {
                DialogUtils.showToast(AudioDetailActivity.this, "识别失败");
            }
        });
    }

    /**
     * Polls the result for a task. On status 21050000 it joins the sentences into text, shows it
     * and saves it; on the two pending codes it calls itself again after a delay; any other status
     * or a request failure shows a toast.
     */
    private void getContent(final String taskId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("taskId", taskId);

        OKHttpUtils.post("https://service.example/sts-server/fileback", map, new OkHttpResponseListener() {
            @Override
            public void onSuccess(String result) {
                RecordInfo recordInfo = GsonUtil.gsonToBean(result, RecordInfo.class);
                if (recordInfo.getStatusCode().equals("21050000")) {
                    List<RecordSentences> recSpeakingList = recordInfo.getResult().getSentences();
                    StringBuilder identify = new StringBuilder();
                    // only every other sentence is taken into the text
                    for (int i = 0; i < recSpeakingList.size(); i++) {
                        if (i % 2 == 0) {
                            identify.append(recSpeakingList.get(i).getText());
                        }
                    }
                    // The joined text is trimmed once for the field and once for the edit box, so
                    // both hold the same string.
                    mIdentifyingCopy = identify.toString().trim();
                    mTranslationET.setText(identify.toString().trim());
                    // A recording without an id gets a new record with a random UUID, the task id,
                    // size and duration, and an empty content that marks it as untranslated for
                    // bindData.
                    if (TextUtils.isEmpty(mId)) {
                        ResourceModel resourceModel = new ResourceModel();
                        resourceModel.setResourceId(UUID.randomUUID().toString());
                        resourceModel.setTaskId(taskId);
                        resourceModel.setDuration(mDuration);
                        resourceModel.setIdentifyingCopy(mIdentifyingCopy);
                        resourceModel.setName(mTitle);
                        resourceModel.setPath(mPath);
                        resourceModel.setCreatedTime(DateUtils.getTime());
                        resourceModel.setStatus(0);
                        resourceModel.setSize(mSize);
                        resourceModel.setContent("");
                        DbManager.getInstance().resourceCache().save(resourceModel);
                    } else {
                        // For an existing record, the row is found by task id, which
                        // submitTranscription or an earlier save stored.
                        DbManager.getInstance().resourceCache().updateByTaskId(taskId, mIdentifyingCopy);
                    }
                } else if (recordInfo.getStatusCode().equals("21050001") || recordInfo.getStatusCode().equals("21050002")) {
                    // task running or queued, poll again in 3 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getContent(taskId);
                        }
                    }, 3000);
                } else {
                    DialogUtils.showToast(AudioDetailActivity.this, "识别失败");
                }
            }

            @Override
            public void onFail(String errMsg) {
                DialogUtils.showToast(AudioDetailActivity.this, "识别失败");
            }
        });
    }

    /**
     * Only RESULT_OK results are handled, each routed by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.VOICE_SPEED) {
                if (data != null) {
                    mSpeed = data.getFloatExtra("voiceSpeed", 1);
                    // Speeds are matched exactly against the six icon values; 0.5, 0.75, 1.25 and
                    // the others are exact in binary floating point. A value not in the list
                    // changes mSpeed but leaves the icon as it was.
                    if (mSpeed == 0.5f) {
                        mPlaySpeedIV.setImageResource(R.mipmap.iv_speed_0_5);
                    } else if (mSpeed == 0.75f) {
                        mPlaySpeedIV.setImageResource(R.mipmap.iv_speed_0_7_5);
                    } else if (mSpeed == 1f) {
                        mPlaySpeedIV.setImageResource(R.mipmap.iv_speed_1);
                    } else if (mSpeed == 1.25f) {
                        mPlaySpeedIV.setImageResource(R.mipmap.iv_speed_1_2_5);
                    } else if (mSpeed == 1.5f) {
                        mPlaySpeedIV.setImageResource(R.mipmap.iv_speed_1_5);
                    } else if (mSpeed == 2f) {
                        mPlaySpeedIV.setImageResource(R.mipmap.iv_speed_2);
                    }
                }
            } else if (requestCode == RequestCode.SELECT_TRANSLATE_LANGUAGE) {
                // Language 1, the default, maps to "zh" in translateLanguage; any other value maps
                // to "en".
                translateLanguage(data.getIntExtra("language", 1));
            } else if (requestCode == RequestCode.SELECT_SHARE_STYLE) {
                // Style 2 shares the recognised text; any other value, including the default 1,
                // shares the audio file itself.
                int style = data.getIntExtra("style", 1);
                String msg = mTranslationET.getText().toString().trim();
                if (style == 2) {
                    ShareUtils.shareContent(this, msg);
                } else {
                    ShareUtils.shareAudio(this, new File(mPath));
                }
            }else if(requestCode == RequestCode.PAY){
                // After a successful payment the transcription that onTranslateText held back is
                // started.
                uploadAndTranslate();
            }
        }
    }

    /**
     * The back key stops the wave and playback and resets the icon. Returning true consumes the
     * key, and goBack runs 100 ms later on a handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mGifDrawable.stop();
            MediaUtil.getInstance().pause();
            mPlayStatusIV.setImageResource(R.mipmap.ico_kaishi);
            new Handler().postDelayed(() -> {
                goBack();
            }, 100);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the trimmed recognised text for translation from "zh", showing a loading label with
     * animated dots. On code 200 it shows the result and stores it under mTaskId; otherwise it
     * shows a failure text in the label.
     */
    private void translateLanguage(int language) {
        String str = mTranslationET.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mContentLayout.setVisibility(View.VISIBLE);
        mTranslatingTV.setVisibility(View.VISIBLE);
        mTranslatingTV.setText(getString(R.string.translating));

        JumpingBeans.with(mTranslatingTV)
                .appendJumpingDots()
                .build();

        HashMap<String, String> map = new HashMap<>();
        map.put("source", "zh");
        map.put("dest", language == 1 ? "zh" : "en");
        map.put("content", str);
        map.put("RequestId", UUID.randomUUID().toString());
        OKHttpUtils.post("https://service.example/wx/translate", map, new OkHttpResponseListener() {
            @Override
            public void onSuccess(String result) {
                TranslateInfo info = GsonUtil.gsonToBean(result, TranslateInfo.class);
                if (info.getCode() == 200) {
                    String content = info.getData().getTranslated();
                    mTranslateTV.setText(content);
                    mTranslateTV.setVisibility(View.VISIBLE);
                    mTranslatingTV.setVisibility(View.GONE);
                    // When no task id is held, it is read from the stored record for mId before
                    // the translation is written by task id.
                    if (TextUtils.isEmpty(mTaskId)) {
                        mTaskId = DbManager.getInstance().resourceCache().getResourceById(mId).getTaskId();
                    }
                    DbManager.getInstance().resourceCache().updateTranslatesByTaskId(mTaskId, content);
                } else {
                    mTranslatingTV.setText("翻译失败");
                }
            }

            @Override
            public void onFail(String errMsg) {
                mTranslatingTV.setText("翻译失败");
            }
        });
    }
}
