/*
 * Asks the user for a target language and hands the choice back. showSelectTranslateWindow starts
 * this screen for a result under RequestCode.SELECT_TRANSLATE_LANGUAGE. The English and Chinese
 * options each return RESULT_OK with an int "language" extra before goBack, and cancel returns
 * without setting a result.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;

public class SelectTranslateWindowActivity extends BaseRecordActivity {

    public static void showSelectTranslateWindow(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity , SelectTranslateWindowActivity.class);
        activity.startActivityForResult(intent , RequestCode.SELECT_TRANSLATE_LANGUAGE);
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_seelct_translate_window;
    }

    @OnClick({R.id.cancel})
    public void onCancel(){
        goBack();
    }

    @OnClick(R.id.english)
    public void onTranslateEnglish(){
        Intent data = new Intent();
        // English is 2 and Chinese is 1, so the order in the code does not follow the numbering,
        // and a caller must compare against these exact values.
        data.putExtra("language" , 2);
        setResult(RESULT_OK , data);
        goBack();
    }

    @OnClick({R.id.chinese})
    public void onTranslateChinese(){
        Intent data = new Intent();
        data.putExtra("language" , 1);
        setResult(RESULT_OK , data);
        goBack();
    }
}
