/*
 * Runs a two-way spoken translation screen: each of two speaker buttons starts or stops live
 * speech recognition in its own language. Each recognized sentence is added to the list, sent for
 * translation and, once translated, stored and read aloud in the other language. The language pair
 * comes from preferences at start-up, falling back to Chinese and English, and is changed through
 * a selection screen whose result updates the labels and is persisted. Recognition output reaches
 * the screen through MyHandler, which gathers finished sentences in fullResult until the
 * recognizer signals the end. isFirstRecord and isSecondRecord keep only one speaker recording at
 * a time, and isSecondSpeaker, set when a speaker button is used, decides the translation
 * direction.
 */
package com.sg.jallanor.activity.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.sg.jallanor.R;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.adapter.TranslateAdapter;
import com.sg.jallanor.ali.RecordUtils;
import com.sg.jallanor.ali.SynthesizerUtils;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.model.TranslateInfo;
import com.sg.jallanor.model.TranslateLanguageModel;
import com.sg.jallanor.model.TranslateMsgModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.views.CleanSmartRefreshLayout;
import com.sg.jallanor.views.WaveLineView;
import com.sg.pririlio.http.OkHttpResponseListener;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.GsonUtil;
import com.sg.pririlio.utils.LogUtils;
import com.sg.pririlio.utils.listener.OnConfirmListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.frakbot.jumpingbeans.JumpingBeans;

/**
 * 语音翻译
 */
public class TranslateActivity extends BaseRecordActivity {

    @BindView(R.id.first_language)
    TextView mFirstTV;
    @BindView(R.id.second_language)
    TextView mSecondTV;
    @BindView(R.id.country_icon)
    ImageView mFirstCountryIV;
    @BindView(R.id.country_name)
    TextView mFirstCountryTV;
    @BindView(R.id.second_country_icon)
    ImageView mSecondCountryIV;
    @BindView(R.id.second_country_name)
    TextView mSecondCountryTV;
    @BindView(R.id.first_country_layout)
    RelativeLayout mFirstCountryLayout;
    @BindView(R.id.second_country_layout)
    RelativeLayout mSecondCountryLayout;
    @BindView(R.id.record_text)
    TextView mRecordTV;
    @BindView(R.id.operate_layout)
    LinearLayout mOperateLayout;
    @BindView(R.id.speak_tips)
    TextView mSpeakTipsTV;
    @BindView(R.id.wave_view)
    WaveLineView mWaveView;
    @BindView(R.id.refreshLayout)
    CleanSmartRefreshLayout mRefreshLayout;
    @BindView(android.R.id.list)
    ListView mMsgLV;

    /**
     * Backs the list view and starts with the messages read from the message cache. New messages
     * are added here before their translation arrives, but they reach the cache only after
     * translating.
     */
    private List<TranslateMsgModel> mMsgList;

    private TranslateAdapter mAdapter;

    /**
     * Language ids passed to the recognizer and synthesizer; 0 and 1 are the ids used for the
     * default Chinese and English pair.
     */
    private int mFirstId = 0;
    private int mSecondId = 1;

    /**
     * Short codes sent as the translation source and dest, such as "zh" and "en" for the defaults;
     * the Name fields hold the label restored on a speaker button after recording stops.
     */
    private String mFirstSortName;
    private String mFirstName;
    private String mSecondName;
    private String mSecondSortName;

    /**
     * Image resources for the speaker buttons, set again when a recording stops because starting
     * one hides the icon.
     */
    private int mFirstIcon;
    private int mSecondIcon;

    /**
     * Passed to the recorder and synthesizer; it is created in bindData, so it exists before any
     * button can start recording.
     */
    private Handler mHandler;

    /**
     * True while that speaker's recording runs; each speaker button checks the other flag, so a
     * second recording cannot start while one is active.
     */
    private boolean isFirstRecord = false;
    private boolean isSecondRecord = false;

    //是否是第二位置
    private boolean isSecondSpeaker = false;

    /**
     * Starts the screen with an explicit intent carrying no extras; initBundle reads nothing.
     */
    public static void showTranslate(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TranslateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_translate;
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void bindData() {
        // Pull-to-refresh is reused as the gesture for clearing the history, and loading more is
        // off since the whole list is read at once.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            clearCache();
        });
        mHandler = new MyHandler(this);
        // An empty stored name means no language was chosen yet, so the Chinese default is
        // applied; otherwise the top label shows the model's name and the button shows its other
        // name.
        TranslateLanguageModel firstLanguageModel = PreferencesUtils.getSelectFirstLanguage(this);
        if (TextUtils.isEmpty(firstLanguageModel.getName())) {
            mFirstName = "中文";
            mFirstId = 0;
            mFirstIcon = R.mipmap.yu_china;
            mFirstTV.setText(mFirstName);
            mFirstCountryIV.setImageResource(mFirstIcon);
            mFirstCountryTV.setText(mFirstName);
            mFirstSortName = "zh";
        } else {
            mFirstName = firstLanguageModel.getOtherName();
            mFirstId = firstLanguageModel.getId();
            mFirstIcon = firstLanguageModel.getIcon();
            mFirstTV.setText(firstLanguageModel.getName());
            mFirstCountryIV.setImageResource(mFirstIcon);
            mFirstCountryTV.setText(firstLanguageModel.getOtherName());
            mFirstSortName = firstLanguageModel.getSortName();
        }

        // The same fallback for the second side gives English, with "英文" on the top label and
        // "English" on the button.
        TranslateLanguageModel secondLanguageModel = PreferencesUtils.getSelectSecondLanguage(this);
        if (TextUtils.isEmpty(secondLanguageModel.getName())) {
            mSecondId = 1;
            mSecondName = "English";
            mSecondIcon = R.mipmap.yu_englishyu;
            mSecondTV.setText("英文");
            mSecondCountryIV.setImageResource(mSecondIcon);
            mSecondCountryTV.setText(mSecondName);
            mSecondSortName = "en";
        } else {
            mSecondName = secondLanguageModel.getOtherName();
            mSecondId = secondLanguageModel.getId();
            mSecondIcon = secondLanguageModel.getIcon();
            mSecondTV.setText(secondLanguageModel.getName());
            mSecondCountryIV.setImageResource(mSecondIcon);
            mSecondCountryTV.setText(secondLanguageModel.getOtherName());
            mSecondSortName = secondLanguageModel.getSortName();
        }
        mMsgLV.setDividerHeight(0);
        // The same list instance is given to the adapter and kept in mMsgList, and later changes
        // are pushed with notifyList.
        mMsgList = DbManager.getInstance().msgCache().getMsgList();
        mAdapter = new TranslateAdapter(this, mMsgList);
        mMsgLV.setAdapter(mAdapter);
    }

    /**
     * Stops the refresh spinner at once, then asks for confirmation; only on confirm are the
     * stored messages deleted and the on-screen list emptied, and cancelling leaves both
     * untouched.
     */
    private void clearCache() {
        mRefreshLayout.finishRefresh();
        DialogUtils.showConfirm(this, "温馨提示", "您确定要删除此文件?", new OnConfirmListener() {
            @Override
            public void onConfirmClick(int position) {
                DbManager.getInstance().msgCache().deleteAll();
                mMsgList.clear();
                mAdapter.notifyList(mMsgList);
            }

            @Override
            public void onCancelClick(int position) {

            }
        });
    }

    /**
     * Opens the language picker for a result; the request code tells onActivityResult which side
     * to update.
     */
    @OnClick(R.id.first_language)
    public void onSelectFirstLanguage() {
        TranslateSelectActivity.showTranslateSelect(this, RequestCode.SELECT_FIRST_LANGUAGE);
    }

    @OnClick(R.id.second_language)
    public void onSelectSecondLanguage() {
        TranslateSelectActivity.showTranslateSelect(this, RequestCode.SELECT_SECOND_LANGUAGE);
    }

    /**
     * Non-VIP users get a limited number of free uses kept in preferences. A stored count of 3
     * still passes, is saved as 4 and goes on to translate; the next click, reading 4, opens the
     * pay screen instead. The counter is shared with the second button, and every click counts,
     * whether it starts or stops a recording.
     */
    @OnClick(R.id.first_country_layout)
    public void onFirstCountryClick() {
        if (BaseRecordApplication.isIsVip()) {
            firstTranslate();
        } else {
            int translateTime = PreferencesUtils.getTranslateTime(this);
            if (translateTime > 3) {
                PayActivity.showPay(this);
            } else {
                translateTime++;
                PreferencesUtils.saveTranslateTime(this, translateTime);
                firstTranslate();
            }
        }
    }

    /**
     * Toggles the first speaker's recording. A first call turns the button blue with a done label
     * and starts real-time recognition in the first language; a second call stops the recorder and
     * restores the icon and name. A click while the second speaker records only shows a busy
     * toast.
     */
    private void firstTranslate() {
        if (isSecondRecord) {
            DialogUtils.showToast(this, "正在识别中...");
        } else {
            // Set on both start and stop, so the finish message handled later is tagged as the
            // first speaker and translated from the first language into the second.
            isSecondSpeaker = false;
            if (!isFirstRecord) {
                isFirstRecord = true;
                mFirstCountryLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_oval_blue));
                mFirstCountryIV.setVisibility(View.GONE);
                mFirstCountryTV.setText("完成");
                mFirstCountryTV.setTextColor(ContextCompat.getColor(this, R.color.white));
                RecordUtils.getInstance().createRealTimeRecord(mHandler, mFirstId, BaseRecordApplication.getToken());
                mOperateLayout.setVisibility(View.VISIBLE);
                // Animated dots on the speaking hint while the operate panel is shown.
                JumpingBeans.with(mSpeakTipsTV).
                        appendJumpingDots().
                        build();
            } else {
                isFirstRecord = false;
                RecordUtils.getInstance().stop();
                mOperateLayout.setVisibility(View.GONE);
                mFirstCountryLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_oval_white));
                mFirstCountryIV.setVisibility(View.VISIBLE);
                mFirstCountryIV.setImageResource(mFirstIcon);
                mFirstCountryTV.setText(mFirstName);
                mFirstCountryTV.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        }
    }

    /**
     * Same free-use rule as the first button, using the same stored counter.
     */
    @OnClick(R.id.second_country_layout)
    public void onSecondCountryClick() {
        if (BaseRecordApplication.isIsVip()) {
            secondTranslate();
        } else {
            int translateTime = PreferencesUtils.getTranslateTime(this);
            if (translateTime > 3) {
                PayActivity.showPay(this);
            } else {
                translateTime++;
                PreferencesUtils.saveTranslateTime(this, translateTime);
                secondTranslate();
            }
        }
    }

    /**
     * Mirror of firstTranslate for the second speaker; it sets isSecondSpeaker to true so translation
     * runs from the second language into the first.
     */
    private void secondTranslate() {
        if (isFirstRecord) {
            DialogUtils.showToast(this, "正在识别中...");
        } else {
            isSecondSpeaker = true;
            if (!isSecondRecord) {
                isSecondRecord = true;
                mSecondCountryLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_oval_blue));
                mSecondCountryIV.setVisibility(View.GONE);
                mSecondCountryTV.setText("完成");
                mSecondCountryTV.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Recognition runs with the second language's id, so the text gathered in
                // fullResult is in that language.
                RecordUtils.getInstance().createRealTimeRecord(mHandler, mSecondId, BaseRecordApplication.getToken());
                mOperateLayout.setVisibility(View.VISIBLE);
                JumpingBeans.with(mSpeakTipsTV).
                        appendJumpingDots().
                        build();
            } else {
                isSecondRecord = false;
                RecordUtils.getInstance().stop();
                mOperateLayout.setVisibility(View.GONE);
                mSecondCountryLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_oval_white));
                mSecondCountryIV.setVisibility(View.VISIBLE);
                mSecondCountryIV.setImageResource(mSecondIcon);
                mSecondCountryTV.setText(mSecondName);
                mSecondCountryTV.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        }
    }

    /**
     * Receives recorder and synthesizer messages on the thread whose looper created it, here the
     * UI thread in bindData. It reads and writes the activity's fields directly, including
     * fullResult.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        private final WeakReference<TranslateActivity> mActivity;

        public MyHandler(TranslateActivity activity) {
            mActivity = new WeakReference<TranslateActivity>(activity);
        }

        /**
         * Starts a new empty accumulation, the same reset done after a finished recognition.
         */
        public void clearResult() {
            fullResult = new StringBuilder();
        }


        @Override
        public void handleMessage(Message msg) {
            // Every branch below casts msg.obj, so messages without a payload are dropped first.
            if (msg.obj == null) {
                LogUtils.i("Empty message received.");
                return;
            }
            if (msg.what == 4) {
                // recording volume
                System.out.println("voice: " + msg.obj);
                // Only two wave heights are used: a volume of 7 draws 100 and a volume of 4 draws
                // 1.
                int volume = (int) msg.obj;
                mWaveView.setWaveHeight(volume >= 5 ? 100 : 1);
            } else if (msg.what == 2) {
                // intermediate recognition result as JSON
                String json = (String) msg.obj;
                if (json.equals(""))
                    return;
                LogUtils.e(json);
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject.containsKey("payload")) {
                    String result = jsonObject.getJSONObject("payload").getString("result");
                    int time = jsonObject.getJSONObject("payload").getIntValue("time");
                    String sentence;
                    // A time other than -1 marks a finished sentence: its result is kept in
                    // fullResult with a full stop. With -1 the partial result is only shown after
                    // the kept text. For example, with "你好。" kept and a partial "今天", the view
                    // shows "你好。今天" and fullResult is unchanged.
                    if (time != -1) {
                        fullResult.append(result).append("。");
                        sentence = fullResult.toString();
                    } else {
                        sentence = fullResult.toString() + result;
                    }
                    mRecordTV.setText(sentence);
                }
            } else if (msg.what == 3) {
                // recognition finished
                if (TextUtils.isEmpty(fullResult.toString())) {
                    // Nothing kept means no sentence finished during the recording, so no message
                    // is created.
                    DialogUtils.showToast(TranslateActivity.this, "我没听清，请您再说一遍");
                    return;
                }
                // The message is shown with an empty translation before the request is sent;
                // setLaterality records which side spoke, and the translated text is filled in by
                // the request's callback.
                TranslateMsgModel msgModel = new TranslateMsgModel();
                msgModel.setId(UUID.randomUUID().toString());
                msgModel.setMsg(fullResult.toString());
                msgModel.setTranslatedMsg("");
                msgModel.setLaterality(isSecondSpeaker);
                msgModel.setPath("");
                mMsgList.add(msgModel);
                mAdapter.notifyList(mMsgList);

                // The text is passed as a string before fullResult is replaced, so the reset below
                // does not change the request.
                translateContent(fullResult.toString(), msgModel);
                fullResult = new StringBuilder();
                mRecordTV.setText("");

            } else if (msg.what == 13) {
                // speech synthesis failed
                DialogUtils.showToast(TranslateActivity.this, "声音合成失败!");
            }
        }
    }

    /**
     * Sentences finished during the current recording, each ending with "。"; declared here but
     * shared with MyHandler.
     */
    private StringBuilder fullResult = new StringBuilder();

    /**
     * Sends the text to the translation service. The direction follows isSecondSpeaker: the second
     * speaker is translated into the first language, and the first speaker into the second. A
     * non-200 code or a network failure shows "翻译失败" and leaves the message untranslated and
     * unsaved.
     */
    private void translateContent(String content, TranslateMsgModel msgModel) {
        HashMap<String, String> maps = new HashMap<>();
        // With the default pair and the second speaker talking, source is "en" and dest is "zh".
        maps.put("source", isSecondSpeaker ? mSecondSortName : mFirstSortName);
        maps.put("dest", isSecondSpeaker ? mFirstSortName : mSecondSortName);
        maps.put("content", content);
        // A fresh RequestId is made for every call.
        maps.put("RequestId", UUID.randomUUID().toString());
        OKHttpUtils.post("https://translate-service.example/wx/translate", maps, new OkHttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                TranslateInfo translateInfo = GsonUtil.gsonToBean(s, TranslateInfo.class);
                if (translateInfo.getCode() == 200) {
                    // The translation is written into the same model object already in the list,
                    // so the notifyList in saveAndSpeak redraws it.
                    String translated = translateInfo.getData().getTranslated();
                    msgModel.setTranslatedMsg(translated);
                    saveAndSpeak(msgModel);
                } else {
                    DialogUtils.showToast(TranslateActivity.this, "翻译失败");
                }
            }

            @Override
            public void onFail(String s) {
                DialogUtils.showToast(TranslateActivity.this, "翻译失败");
            }
        });
    }

    /**
     * A message is stored only after it has been translated, then the translation is spoken in the
     * listener's language, the request's dest: the first language for the second speaker.
     */
    private void saveAndSpeak(TranslateMsgModel msgModel) {
        DbManager.getInstance().msgCache().saveMsg(msgModel);
        mAdapter.notifyList(mMsgList);
        SynthesizerUtils.getInstance().start(isSecondSpeaker ? mFirstId : mSecondId,
                BaseRecordApplication.getToken(), mHandler, msgModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick or null data changes nothing. A result updates the id, code, labels and
        // button icon and name, then saves the choice to preferences, read by bindData on the next
        // start, and to the language cache. Missing id or icon extras fall back to 0.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.SELECT_FIRST_LANGUAGE) {
                if (data != null) {
                    mFirstId = data.getIntExtra("selectLanguageId", 0);
                    String language = data.getStringExtra("selectLanguage");
                    int languageIcon = data.getIntExtra("selectLanguageIcon", 0);
                    String otherLanguage = data.getStringExtra("selectOtherLanguage");
                    mFirstSortName = data.getStringExtra("selectLanguageSortName");
                    mFirstTV.setText(language);
                    mFirstCountryIV.setImageResource(languageIcon);
                    mFirstCountryTV.setText(otherLanguage);
                    mFirstIcon = languageIcon;
                    mFirstName = otherLanguage;
                    TranslateLanguageModel languageModel = new TranslateLanguageModel(mFirstId, language, otherLanguage,
                            languageIcon, "#", mFirstSortName);
                    PreferencesUtils.saveSelectFirstLanguage(this, languageModel);
                    DbManager.getInstance().languageCache().save(languageModel);
                }
            } else if (requestCode == RequestCode.SELECT_SECOND_LANGUAGE) {
                // Same handling for the second side.
                if (data != null) {
                    mSecondId = data.getIntExtra("selectLanguageId", 0);
                    String language = data.getStringExtra("selectLanguage");
                    int languageIcon = data.getIntExtra("selectLanguageIcon", 0);
                    String otherLanguage = data.getStringExtra("selectOtherLanguage");
                    mSecondSortName = data.getStringExtra("selectLanguageSortName");
                    mSecondTV.setText(language);
                    mSecondCountryIV.setImageResource(languageIcon);
                    mSecondCountryTV.setText(otherLanguage);
                    mSecondIcon = languageIcon;
                    mSecondName = otherLanguage;
                    TranslateLanguageModel languageModel = new TranslateLanguageModel(mSecondId, language, otherLanguage,
                            languageIcon, "#", mSecondSortName);
                    PreferencesUtils.saveSelectSecondLanguage(this, languageModel);
                    DbManager.getInstance().languageCache().save(languageModel);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
