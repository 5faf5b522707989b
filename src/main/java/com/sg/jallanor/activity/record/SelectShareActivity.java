/*
 * Lets the user pick a share style and returns it to the calling activity. showSelectShare starts
 * this screen for a result under RequestCode.SELECT_SHARE_STYLE, and each share option puts an int
 * "style" extra into an Intent before goBack.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;

public class SelectShareActivity extends BaseRecordActivity {

    public static void showSelectShare(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity , SelectShareActivity.class);
        // The answer comes back to the calling activity's onActivityResult under this request
        // code.
        activity.startActivityForResult(intent , RequestCode.SELECT_SHARE_STYLE);
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int layoutId() {
        return  R.layout.activity_share;
    }

    @OnClick({R.id.cancel})
    public void onCancel(){
        // Cancel sets no result, so the caller gets the default RESULT_CANCELED with no data.
        goBack();
    }

    @OnClick(R.id.share_video)
    public void onShareVideo(){
        Intent data = new Intent();
        // Video is reported as style 1, and onShareContent below uses 2.
        data.putExtra("style" , 1);
        setResult(RESULT_OK , data);
        goBack();
    }

    @OnClick(R.id.share_content)
    public void onShareContent(){
        Intent data = new Intent();
        data.putExtra("style" , 2);
        setResult(RESULT_OK , data);
        goBack();
    }
}
