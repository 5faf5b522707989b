/*
 * Offers six playback speeds from 0.5 to 2. The chosen one goes back to the caller as a float
 * extra named voiceSpeed with RESULT_OK, and the screen closes. Cancel closes without setting a
 * result here.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;

public class VoiceSpeedActivity extends BaseRecordActivity {

    /**
     * Always uses RequestCode.VOICE_SPEED, so callers match the result on that code rather than on
     * one they pass in.
     */
    public static void showVoiceSpeed(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VoiceSpeedActivity.class);
        activity.startActivityForResult(intent, RequestCode.VOICE_SPEED);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_voice_speed;
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void bindData() {

    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        goBack();
    }

    @OnClick(R.id.speed_0_5)
    public void onSpeed05() {
        selectVoiceSpeed(0.5f);
    }

    @OnClick(R.id.speed_0_75)
    public void onSpeed075() {
        selectVoiceSpeed(0.75f);
    }

    @OnClick(R.id.speed_1)
    public void onSpeed1() {
        selectVoiceSpeed(1f);
    }

    @OnClick(R.id.speed_1_25)
    public void onSpeed125() {
        selectVoiceSpeed(1.25f);
    }

    @OnClick(R.id.speed_1_5)
    public void onSpeed15() {
        selectVoiceSpeed(1.5f);
    }

    @OnClick(R.id.speed_2)
    public void onSpeed2() {
        selectVoiceSpeed(2f);
    }

    /**
     * The value is stored as a float, so callers must read it with getFloatExtra under voiceSpeed.
     */
    private void selectVoiceSpeed(float speed) {
        Intent intent = new Intent();
        intent.putExtra("voiceSpeed", speed);
        setResult(RESULT_OK, intent);
        goBack();
    }
}
