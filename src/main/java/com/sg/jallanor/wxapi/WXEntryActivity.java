/*
 * Receives WeChat login replies. onCreate and onNewIntent pass the launching intent to the WeChat
 * SDK, which calls onResp, and onResp starts LoginActivity, carrying the authorization code when
 * there is one, and then finishes.
 */
package com.sg.jallanor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sg.jallanor.activity.login.LoginActivity;
import com.sg.jallanor.common.ApiAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信登录回调：把授权code交给登录页面
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument, false, turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, ApiAuth.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an open LoginActivity back to the front and
        // hands it this intent through onNewIntent, rather than creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 授权成功才带code，取消或失败时登录页提示"登录失败"
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        }
        startActivity(intent);
        // Finishes on every reply, so this screen never stays visible.
        finish();
    }
}
