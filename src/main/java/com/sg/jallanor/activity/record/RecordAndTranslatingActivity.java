/*
 * Records speech, shows a live transcript with a timer and waveform, and then saves, cuts, shares
 * or translates the result. The recognizer in RecordUtils posts messages to MyHandler, which
 * updates the transcript, the wave view and the timer text, and appends raw audio bytes to one PCM
 * file named by mFileName. The record button and stopRecord switch mRecording between recording
 * and paused. Saving, cutting and sharing each convert that same PCM file to a WAV file. bindData
 * must run before any click, because it creates mHandler and mTimerUtils, which the click and
 * lifecycle methods use.
 */
package com.sg.jallanor.activity.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.sg.jallanor.R;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.adapter.LanguageSpinnerAdapter;
import com.sg.jallanor.ali.RecordUtils;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.model.LanguageModel;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.model.TranslateInfo;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.InputDialogUtils;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.jallanor.utils.PcmToWavUtils;
import com.sg.jallanor.utils.PcmUtils;
import com.sg.jallanor.utils.ProgressDialogUtils;
import com.sg.jallanor.utils.ShareUtils;
import com.sg.jallanor.utils.TimerUtils;
import com.sg.jallanor.views.CustomWaveView;
import com.sg.pririlio.file.SdcardManager;
import com.sg.pririlio.http.OkHttpResponseListener;
import com.sg.pririlio.permission.PermissionUtil;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.GsonUtil;
import com.sg.pririlio.utils.LogUtils;
import com.sg.pririlio.utils.listener.OnConfirmListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.frakbot.jumpingbeans.JumpingBeans;

public class RecordAndTranslatingActivity extends BaseRecordActivity {

    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.tip_layout)
    LinearLayout mTipLayout;
    @BindView(R.id.edit_layout)
    RelativeLayout mEditLayout;
    @BindView(R.id.spinner_language)
    Spinner mLanguageSpinner;
    @BindView(R.id.record_image)
    ImageView mRecordIV;
    @BindView(R.id.record_text)
    TextView mRecordTipTV;
    @BindView(R.id.status_text)
    TextView mStatusTV;
    @BindView(R.id.time_text)
    TextView mTimeTV;
    @BindView(R.id.tip_text)
    TextView mTipTV;
    @BindView(R.id.word_text)
    TextView mWordNumTV;
    @BindView(R.id.operation_layout)
    LinearLayout mOperationLayout;
    @BindView(R.id.wave_view)
    CustomWaveView mWaveView;
    @BindView(R.id.translation_edit_text)
    EditText mRecordET;
    @BindView(R.id.translate_content)
    TextView mTranslateTV;
    @BindView(R.id.translate_loading)
    TextView mTranslatingTV;

    /**
     * Drives the mTimeTV display; its count is stored as the saved duration and also checked
     * against the free-user limit.
     */
    private TimerUtils mTimerUtils;

    private LanguageSpinnerAdapter mLanguageAdapter;
    private List<LanguageModel> mLanguageList;
    /**
     * Set once in bindData from the current millis plus ".pcm", so every record and pause cycle on
     * this screen appends to one file in the PCM cache, and save, cut, share and exit all build
     * their path from it.
     */
    private String mFileName;
    /**
     * onStartRecord moves -1 or 1 to 0 and stopRecord sets 1, so once recording has started the
     * value never returns to -1.
     */
    private int mRecording = -1; // -1未开始 0: 录音中 1: 暂停
    private Handler mHandler;

    @BindView(R.id.vip_tips)
    RelativeLayout mVipTipsLayout;

    /**
     * Holds only final sentences, each followed by "。"; intermediate text is shown after it but
     * never stored here.
     */
    private StringBuilder fullResult = new StringBuilder();

    /**
     * Set true only after the rename-and-save flow, which lets saveTips leave without asking.
     */
    private boolean isSave = false;
    /**
     * Index of the chosen spinner item, because each LanguageModel id equals its array position;
     * it is passed to the recognizer, and translateLanguage maps 2 to "en" and any other value to
     * "zh".
     */
    private int mSelectLanguage = 0;
    /**
     * Last successful translation, written into the saved ResourceModel; it stays "" if no
     * translation has succeeded.
     */
    private String mTranslateContent = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_record_and_translating;
    }

    /**
     * Starts this screen with a plain explicit intent and no extras, which is why initBundle has
     * nothing to read.
     */
    public static void showRecordAndTranslating(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RecordAndTranslatingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void bindData() {
        mVipTipsLayout.setVisibility(BaseRecordApplication.isIsVip() ? View.GONE : View.VISIBLE);
        // Created before any recording, so the path exists as a value even if nothing has been
        // written yet; saveTips checks whether the file exists.
        mFileName = System.currentTimeMillis() + ".pcm";

        initLanguageData();
        mLanguageAdapter = new LanguageSpinnerAdapter(mLanguageList, this);
        mLanguageSpinner.setAdapter(mLanguageAdapter);

        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one item checked by clearing every flag first. If recording is
                // active (state 0), it pauses so that the next start passes the new language to
                // the recognizer.
                for (LanguageModel model : mLanguageList) {
                    model.setCheck(false);
                }
                mSelectLanguage = mLanguageList.get(position).getId();
                mLanguageList.get(position).setCheck(true);
                mLanguageAdapter.notifyDataSetChanged();
                if (mRecording == 0) {
                    stopRecord();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The no-argument Handler constructor binds to the Looper of the thread running bindData,
        // which is where handleMessage callbacks will run.
        mHandler = new MyHandler(this);
        mTimerUtils = new TimerUtils(mTimeTV);
    }

    /**
     * Dispatches recognizer messages by msg.what. Any message whose obj is null is dropped before
     * dispatch, including code 3, so the PCM writer is not closed in that case.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        private final WeakReference<RecordAndTranslatingActivity> mActivity;

        public MyHandler(RecordAndTranslatingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        public void clearResult() {
            fullResult = new StringBuilder();
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg.obj) {
                LogUtils.i("Empty message received.");
                return;
            }
            if (msg.what == 4) {
                // Scales the reported integer by 3 before plotting, for example 20 becomes a bar
                // of 60.
                mWaveView.addData((Integer) msg.obj * 3);
            } else if (msg.what == 2) {

                // Expects a JSON string whose payload carries "result" text and an integer "time".
                String result = (String) msg.obj;
                if (!result.equals("")) {
                    LogUtils.e(result);
                    String text = "";
                    JSONObject jsonMsg = JSONObject.parseObject(result);
                    if (jsonMsg.containsKey("payload")) {
                        JSONObject payload = jsonMsg.getJSONObject("payload");
                        String newResult = payload.getString("result");

                        // 判断非中间结果
                        if (payload.getIntValue("time")!= -1){
                            // Trace: with fullResult "你好。", an intermediate "今天" (time -1) shows
                            // "你好。今天"; a final "今天天气" then makes fullResult "你好。今天天气。", and the
                            // count shows 8 because punctuation counts as characters.
                            fullResult.append(newResult).append("。");
                            text = fullResult.toString();
                        }else {
                            text = fullResult.toString() + newResult;
                        }
                        mRecordET.setText(text);
                        mWordNumTV.setText(String.format("%s字", text.length()));
                    }
                }
                // Switches to the edit layout even when the string is empty or has no payload.
                mEditLayout.setVisibility(View.VISIBLE);
                mTipLayout.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                mEditLayout.setVisibility(View.VISIBLE);
                mTipLayout.setVisibility(View.GONE);

                // Closes the writer for the same file name that code 5 writes to.
                PcmUtils.getInstance(mFileName).close();
            } else if (msg.what == 5) {
                // Appends raw audio bytes through the PcmUtils instance looked up by mFileName, so
                // every session writes into one file.
                PcmUtils.getInstance(mFileName).writePcm((byte[]) msg.obj);
            } else if (msg.what == 10) {
                mTimeTV.setText((String) msg.obj);
            }
        }
    }

    /**
     * Builds one model per entry of the string array, with id equal to the index, and checks item
     * 0 to match the spinner's default position.
     */
    private void initLanguageData() {
        mLanguageList = new ArrayList<>();
        String[] languages = getResources().getStringArray(R.array.spinner_language);
        for (int i = 0; i < languages.length; i++) {
            LanguageModel model = new LanguageModel();
            model.setId(i);
            model.setName(languages[i]);
            model.setCheck(i == 0);
            mLanguageList.add(model);
        }
    }

    @Override
    public String rightText() {
        return getString(R.string.save);
    }

    /**
     * Returning true routes the title-bar back button through leftClick and saveTips, so an
     * unsaved recording gets the same prompt as the hardware back key.
     */
    @Override
    public boolean needRealizeLeftClick() {
        return true;
    }

    @Override
    public void leftClick() {
        saveTips();
    }

    /**
     * Suggests a default name of "转文字" plus the current date-time. An empty name shows a toast and
     * returns. Otherwise it converts the PCM file to a WAV file with the typed name, stores a
     * record, marks the recording saved and leaves.
     */
    @Override
    public void rightOnClick() {
        InputDialogUtils.showInputDialog(this, "编辑新文件名", "",
                "请输入文件名称", "转文字" + DateUtils.currentDateTime(),
                new InputDialogUtils.OnInputConfirmListener() {
                    @Override
                    public void onConfirmClick(String input) {
                        if (TextUtils.isEmpty(input)) {
                            DialogUtils.showToast(RecordAndTranslatingActivity.this, "请输入文件名称");
                            return;
                        }
                        // The conversion runs synchronously on the calling thread; the sample
                        // rate, channel and encoding values are the same at all three conversion
                        // sites in this class.
                        PcmToWavUtils pcmToWavUtils = new PcmToWavUtils(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                        String path = SdcardManager.instance().getPcmCache() + "/" + mFileName;
                        String newFilePath = SdcardManager.instance().getAudioCache() + "/" + input + ".wav";
                        pcmToWavUtils.pcmToWav(path, newFilePath);
                        saveModel(newFilePath, input + ".wav");
                        isSave = true;
                        goBack();

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The file size is read from the converted WAV file, so this must run after pcmToWav. The
     * stored text is the trimmed edit box, including the user's edits, and each call gets a fresh
     * UUID as its id.
     */
    private void saveModel(String newFilePath, String newFileName) {
        File file = new File(newFilePath);

        ResourceModel resourceModel = new ResourceModel();
        resourceModel.setResourceId(UUID.randomUUID().toString());
        resourceModel.setName(newFileName);
        resourceModel.setPath(newFilePath);
        resourceModel.setStatus(0);
        resourceModel.setSize(file.length());
        resourceModel.setIdentifyingCopy(mRecordET.getText().toString().trim());
        resourceModel.setDuration(mTimerUtils.getCount());
        resourceModel.setCreatedTime(DateUtils.getTime());
        resourceModel.setContent(mTranslateContent);
        DbManager.getInstance().resourceCache().save(resourceModel);
    }

    @OnClick(R.id.record_image)
    public void onStartRecord() {
        // A non-VIP user whose timer count equals exactly 60 is sent to payment instead of
        // starting another session.
        if (!BaseRecordApplication.isIsVip() && mTimerUtils.getCount() == 60) {
            PayActivity.showPay(this);
        } else {
            PermissionUtil.checkAndRequestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, () -> {
                // Inside the permission callback the same button toggles: from not started or
                // paused it starts a new recognizer session, and while recording it pauses.
                if (mRecording == -1 || mRecording == 1) {
                    mRecording = 0;
                    mTipTV.setVisibility(View.GONE);
                    mRecordIV.setImageResource(R.mipmap.ico_zanting);
                    mRecordTipTV.setText(getString(R.string.recording));
                    mStatusTV.setText(getString(R.string.record_and_discriminate));
                    JumpingBeans.with(mStatusTV).appendJumpingDots().build();
                    mOperationLayout.setVisibility(View.GONE);
                    // The recognizer gets the handler, the language index and the token, and
                    // reports back only through MyHandler messages.
                    RecordUtils.getInstance().createRealTimeRecord(mHandler, mSelectLanguage, BaseRecordApplication.getToken());
                    mTimerUtils.startTimer(new TimerUtils.onStopCallback() {
                        @Override
                        public void stop() {
                            // The timer's stop callback touches views, so it is posted to the UI
                            // thread; only non-VIP users are paused there, while VIP recording
                            // continues.
                            RecordAndTranslatingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!BaseRecordApplication.isIsVip()) {
                                        stopRecord();
                                    }
                                }
                            });
                        }
                    });
                } else if (mRecording == 0) {
                    stopRecord();
                }
            });
        }
    }

    /**
     * Pauses without clearing fullResult or mFileName, so a later start keeps appending text and
     * audio. It is called from the button, the spinner and the timer, and it leaves closing the
     * PCM writer to message 3.
     */
    final void stopRecord() {
        mRecording = 1;
        mRecordIV.setImageResource(R.mipmap.ico_kaishi);
        mRecordTipTV.setText(getString(R.string.start_record_again));
        mStatusTV.setText(getString(R.string.pause));
        mOperationLayout.setVisibility(View.VISIBLE);
        RecordUtils.getInstance().stop();
        mTimerUtils.stopTimer();
    }

    @OnClick(R.id.open_vip_text)
    public void onOpenVip() {
        PayActivity.showPay(this);
    }

    /**
     * Does nothing for an empty transcript; otherwise the chosen language is handled in
     * onActivityResult under SELECT_TRANSLATE_LANGUAGE.
     */
    @OnClick(R.id.translate_layout)
    public void onTranslateLayout() {
        String content = mRecordET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SelectTranslateWindowActivity.showSelectTranslateWindow(this);
    }

    /**
     * Does nothing for an empty transcript; the chosen style is handled in onActivityResult under
     * SELECT_SHARE_STYLE.
     */
    @OnClick(R.id.output_layout)
    public void onOutputLayout() {
        String content = mRecordET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SelectShareActivity.showSelectShare(this);
    }

    @OnClick(R.id.copy_text)
    public void onCopy() {
        // Uses the android.content ClipboardManager and its plain-text setText, copying the
        // trimmed transcript.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(mRecordET.getText().toString().trim());
        DialogUtils.showToast(this, "已复制到剪切板");
    }

    /**
     * Converts to a WAV file named "转写" plus the current millis, closes the progress dialog once
     * the synchronous conversion returns, and opens the cut screen with the timer count as
     * duration. It leaves without setting isSave, so no database record is written here.
     */
    @OnClick(R.id.cut_audio)
    public void cutAudio() {
        ProgressDialogUtils.showProgressDialog(this, "存储中...");
        PcmToWavUtils pcmToWavUtils = new PcmToWavUtils(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        String path = SdcardManager.instance().getPcmCache() + "/" + mFileName;
        String newFileName = "转写" + System.currentTimeMillis() + ".wav";
        String newFilePath = SdcardManager.instance().getAudioCache() + "/" + newFileName;
        pcmToWavUtils.pcmToWav(path, newFilePath);
        ProgressDialogUtils.hiddenProgressDialog();
        CutAudioActivity.showCutAudio(this, newFileName, newFilePath, mTimerUtils.getCount());
        goBack();
    }

    @OnClick(R.id.delete_tip)
    public void onDeleteTip() {
        mVipTipsLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.delete_translate)
    public void onDeleteTranslate() {
        mContentLayout.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation only when the PCM file exists and nothing was saved; confirming
     * deletes the PCM file and leaves, while cancelling stays. With no file, for example when
     * recording never started, it leaves at once.
     */
    private void saveTips() {
        File file = new File(SdcardManager.instance().getPcmCache() + "/" + mFileName);
        if (file.exists() && !isSave) {
            DialogUtils.showConfirm(this, "温馨提示", "录音未保存，您确定要退出吗?", new OnConfirmListener() {
                @Override
                public void onConfirmClick(int position) {
                    if (file.isFile()) {
                        file.delete();
                    }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recognizer and resets the timer, so neither keeps running after the screen is
        // gone.
        RecordUtils.getInstance().stop();
        mTimerUtils.resetTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that leaving always goes through saveTips.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only for RESULT_OK. A missing "language" defaults to 1, meaning
        // Chinese as target. Style 2 shares the text, and any other style converts the PCM file to
        // a millis-named WAV file and shares that file.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.SELECT_TRANSLATE_LANGUAGE) {
                int language = data.getIntExtra("language", 1);
                translateLanguage(language);
            } else if (requestCode == RequestCode.SELECT_SHARE_STYLE) {
                int style = data.getIntExtra("style", 1);
                String content = mRecordET.getText().toString().trim();
                if (style == 2) {
                    ShareUtils.shareContent(this, content);
                } else {
                    PcmToWavUtils pcmToWavUtils = new PcmToWavUtils(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                    String path = SdcardManager.instance().getPcmCache() + "/" + mFileName;
                    String newFilePath = SdcardManager.instance().getAudioCache() + "/" + System.currentTimeMillis() + ".wav";
                    pcmToWavUtils.pcmToWav(path, newFilePath);
                    ShareUtils.shareAudio(this, new File(newFilePath));
                }
            }
        }
    }

    /**
     * Ignores an empty transcript. Trace: recognition index 0 and type 2 send source "zh" and dest
     * "en", and each request gets its own random RequestId.
     */
    private void translateLanguage(int type) {
        String content = mRecordET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mContentLayout.setVisibility(View.VISIBLE);
        mTranslatingTV.setVisibility(View.VISIBLE);
        mTranslatingTV.setText(getString(R.string.translating));
        JumpingBeans.with(mTranslatingTV).appendJumpingDots().build();
        HashMap<String, String> map = new HashMap<>();

        map.put("source", mSelectLanguage == 2 ? "en" : "zh");
        map.put("dest", type == 1 ? "zh" : "en");
        map.put("content", content);
        map.put("RequestId", UUID.randomUUID().toString());
        OKHttpUtils.post("https://translate.example/wx/translate", map, new OkHttpResponseListener() {
            @Override
            public void onSuccess(String result) {
                TranslateInfo translateInfo = GsonUtil.gsonToBean(result, TranslateInfo.class);
                // Only code 200 counts as success; it updates mTranslateContent for later saving.
                // Failure keeps the previous translation and shows the failure text in the loading
                // view.
                if (translateInfo.getCode() == 200) {
                    String translatedContent = translateInfo.getData().getTranslated();
                    mTranslateContent = translatedContent;
                    mTranslateTV.setText(translatedContent);
                    mTranslateTV.setVisibility(View.VISIBLE);
                    mTranslatingTV.setVisibility(View.GONE);
                } else {
                    mTranslatingTV.setText("翻译失败");
                }

            }

            @Override
            public void onFail(String error) {
                mTranslatingTV.setText("翻译失败");
            }
        });
    }
}
