/*
 * Receives WeChat payment replies through the SDK, the same way the login entry does. It hands
 * each pay reply's errCode on to PayActivity as a string extra named "errorCode", then closes.
 */
package com.sg.jallanor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.common.ApiAuth;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信支付回调：把结果(0成功，-1失败，-2取消)交给支付页面
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ApiAuth.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay replies are forwarded; a reply of any other type just closes this screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, PayActivity.class);
            // Returns to the open PayActivity, which receives the extra through onNewIntent,
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Stored as a String, so the receiver has to read it with getStringExtra.
            intent.putExtra("errorCode", String.valueOf(resp.errCode));
            startActivity(intent);
        }
        finish();
    }
}
