/*
 * Drives WeChat sign-in. bindData creates the IWXAPI handle, onWxLogin sends an authorization
 * request through it, and the answer comes back later as a new Intent with a "code" extra.
 * onNewIntent posts that code to the register endpoint. On success it merges the server's UserInfo
 * with the cached one, saves the result and leaves the screen. The agreement and privacy links
 * open WebActivity pages.
 */
package com.sg.jallanor.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.common.ApiAuth;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.model.UserInfo;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.utils.ProgressDialogUtils;
import com.sg.pririlio.http.OkHttpResponseListener;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.GsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

//微信登录页面
public class LoginActivity extends BaseRecordActivity {

	/**
	 * Created in bindData; onWxLogin uses it, so it must be set before any click arrives.
	 */
	private IWXAPI api;
	/**
	 * Holds the latest authorization code read in onNewIntent; a null or empty value is treated as
	 * a failed login.
	 */
	private String code;
	
	public static void showLogin(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected int layoutId() {
		return R.layout.activity_login;
	}
	
	@Override
	protected void initBundle(Bundle bundle) {
	
	}
	
	@Override
	protected void bindData() {
//		第二个参数需要填写为你微信开发平台上面申请的 APP_ID，填写自己项目的应用ID
		api = WXAPIFactory.createWXAPI(this, ApiAuth.WX_APP_ID, false);
	}
	
	@OnClick(R.id.wx_login)
	public void onWxLogin() {
		// Without the WeChat client installed, no request is sent and the user only sees a toast.
		boolean installed = api.isWXAppInstalled();
		if (!installed) {
//			提示用户安装微信
			DialogUtils.showToast(this, "检测到您本地未安装微信客户端，请先安装微信客户端!");
			return;
		}
		//需要发送登录请求
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "record";
		api.sendReq(req);
	}
	
	@OnClick(R.id.fuwutiaokuan)
	public void onAgreement() {
		String url = "https://wx.example/wx/fwxy";
		WebActivity.showWeb(this, url, "服务协议");
	}
	
	@OnClick(R.id.yinsizhengce)
	public void onPrivacyPolicy() {
		String url = "https://wx.example/wx/ys";
		WebActivity.showWeb(this, url, "隐私政策");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so later getIntent calls see this delivery rather
		// than the launch intent.
		setIntent(intent);
		code = intent.getStringExtra("code");
		// TextUtils.isEmpty covers both a missing extra (null) and "", and either one shows the
		// failure toast with no network call.
		if (TextUtils.isEmpty(code)) {
			DialogUtils.showToast(this, "登录失败");
		} else {
			ProgressDialogUtils.showProgressDialog(this, "登录中，请稍后...");
			HashMap<String, String> params = new HashMap<>();
			params.put("code", code);
			params.put("device", "android");
			OKHttpUtils.post("https://wx.example/wx/register", params, new OkHttpResponseListener(){

				@Override
				public void onSuccess(String body) {
					ProgressDialogUtils.hiddenProgressDialog();
					UserInfo userInfo = GsonUtil.gsonToBean(body, UserInfo.class);
					UserInfo cacheUserInfo = PreferencesUtils.getUserInfo(LoginActivity.this);
					// The paid end time survives only when the server returns the same id as the
					// cached user; a different account starts at 0. Example: cached id 5 with end
					// time T and response id 5 keeps T, while response id 7 saves 0.
					if (cacheUserInfo.getId().equals(userInfo.getId())) {
						userInfo.setEndTime(cacheUserInfo.getEndTime());
					} else {
						userInfo.setEndTime(0L);
					}
					PreferencesUtils.saveUserInfo(LoginActivity.this, userInfo);
					goBack();
				}

				@Override
				public void onFail(String msg) {
					// The progress dialog is dismissed on failure as well as on success, so it
					// does not stay on screen.
					ProgressDialogUtils.hiddenProgressDialog();
					DialogUtils.showToast(LoginActivity.this, "登录失败");
				}
			});
		}
	}
}
