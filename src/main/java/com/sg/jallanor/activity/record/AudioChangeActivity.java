/*
 * A screen with two tabs, each backed by a fragment in a view pager, that converts audio to AAC,
 * WAV or MP3. A picked file comes back through onActivityResult, which reads the chosen format and
 * passes the file to changeAudio. changeAudio shows a progress dialog and runs the converter. When
 * conversion finishes, it moves the output into the audio cache, saves a ResourceModel row to the
 * database, hides the dialog and leaves the screen.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.google.android.material.tabs.TabLayout;
import com.sg.jallanor.R;
import com.sg.jallanor.activity.record.fragment.CloudFileFragment;
import com.sg.jallanor.activity.record.fragment.SdFragment;
import com.sg.jallanor.adapter.FmPagerAdapter;
import com.sg.jallanor.ali.MediaUtil;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.model.AudioFileModel;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.AndroidAudioConverterUtils;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.ProgressDialogUtils;
import com.sg.pririlio.file.FileManager;
import com.sg.pririlio.file.SdcardManager;
import com.sg.pririlio.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class AudioChangeActivity extends BaseRecordActivity {


    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.audio_view_pager)
    ViewPager mAudioPager;

    /**
     * Tab labels in tab order: index 0 labels the SdFragment page and index 1 the
     * CloudFileFragment page.
     */
    private String[] titles = {"外部音频", "文件库音频"};
    /**
     * Pages for the pager, filled in bindData in the same order as titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 显示音频转换
     */
    public static void showAudioChange(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AudioChangeActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void bindData() {

        // Fragments must be added before the adapter is built, because the adapter receives this
        // list.
        fragments.add(new SdFragment());
        mTabLayout.addTab(mTabLayout.newTab());
        fragments.add(new CloudFileFragment());
        mTabLayout.addTab(mTabLayout.newTab());
        // With the pager linked, the tabs are filled from the pager's adapter once it is set
        // below.
        mTabLayout.setupWithViewPager(mAudioPager, false);
        FmPagerAdapter adapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        mAudioPager.setAdapter(adapter);
        // Titles are applied last so they replace whatever labels the adapter produced. Each index
        // needs an existing tab, or getTabAt returns null.
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }


    @Override
    protected int layoutId() {
        return R.layout.activity_audio_change;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the CHANGE_AUDIO request is handled; other codes are left
        // to the base class.
        if (resultCode == RESULT_OK && requestCode == RequestCode.CHANGE_AUDIO) {
            if (data != null) {
                AudioFileModel audioFileModel = (AudioFileModel) data.getSerializableExtra("select_audio");
                int audioFrom = data.getIntExtra("audio_from", 0);
                // A missing audio_format extra defaults to 1, so it is treated as AAC; 2 selects
                // WAV, 3 selects MP3, and any other value converts nothing.
                if (data.getIntExtra("audio_format", 1) == 1) {
                    //AAC格式
                    changeAudio(audioFileModel, AudioFormat.AAC, audioFrom);
                } else if (data.getIntExtra("audio_format", 1) == 2) {
                    //WAV格式
                    changeAudio(audioFileModel, AudioFormat.WAV, audioFrom);
                } else if (data.getIntExtra("audio_format", 1) == 3) {
                    //MP3格式
                    changeAudio(audioFileModel, AudioFormat.MP3, audioFrom);
                }
            }
        }
    }

    /**
     * 音频转码转换
     */
    private void changeAudio(AudioFileModel audioFileModel, AudioFormat audioFormat, int audioFrom) {
        // The dialog is shown before conversion starts and hidden only inside the converted
        // callback.
        ProgressDialogUtils.showProgressDialog(this, "正在转换中...");
        AndroidAudioConverterUtils.getAndroidAudioConverter()
                .setContext(this)
                .setFile(new File(audioFileModel.getPath()))
                .setOnConvertedListener(convertedPath -> {
                    LogUtils.d(convertedPath);
                    // The stored name is the converter's output file name with a fixed prefix,
                    // e.g. output "a.mp3" becomes that prefix followed by "a.mp3".
                    String destName = "转换格式" + new File(convertedPath).getName();
                    String audioCache = SdcardManager.instance().getAudioCache();
                    // The converter's output is copied into the cache directory and then deleted,
                    // so only the cached copy remains.
                    FileManager.instance().copyFile(convertedPath, audioCache);
                    FileManager.instance().deleteFileByPath(convertedPath);
                    File file = new File(audioCache, destName);
                    ResourceModel resourceModel = new ResourceModel();
                    resourceModel.setResourceId(UUID.randomUUID().toString());
                    resourceModel.setStatus(1);
                    resourceModel.setName(destName);
                    resourceModel.setSize(file.length());
                    // Duration is read from the source file's path, not the converted file.
                    resourceModel.setDuration(MediaUtil.getInstance().getDuration(audioFileModel.getPath()));
                    resourceModel.setIdentifyingCopy("");
                    resourceModel.setCreatedTime(DateUtils.getTime());
                    // The stored path joins the cache directory and the prefixed name with "/".
                    resourceModel.setPath(audioCache + "/" + destName);
                    resourceModel.setContent("");
                    DbManager.getInstance().resourceCache().save(resourceModel);
                    ProgressDialogUtils.hiddenProgressDialog();
                    // The screen closes only after the record is saved.
                    goBack();
                })
                .start(audioFormat);
    }


}
