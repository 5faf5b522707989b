/*
 * Sells a membership in two plans, monthly or permanent, through either WeChat Pay or Alipay.
 * onPay first checks for a saved openid. It then either asks the server for a WeChat prepay order
 * and hands it to the WeChat SDK, or builds and signs an Alipay order and runs PayTask on a worker
 * thread. WeChat results return through onNewIntent as an "errorCode" extra, and Alipay results
 * return through mHandler on the main thread. Both success paths call saveData, set RESULT_OK and
 * close. The first close or back press opens QuitPayActivity, and a later one leaves.
 */
package com.sg.jallanor.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.sg.jallanor.R;
import com.sg.jallanor.activity.login.LoginActivity;
import com.sg.jallanor.ali.pay.OrderInfoUtil2_0;
import com.sg.jallanor.ali.pay.PayResult;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.model.PayInfo;
import com.sg.jallanor.model.UserInfo;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.pririlio.http.OkHttpResponseListener;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.GsonUtil;
import com.sg.pririlio.utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

//支付页面
public class PayActivity extends BaseRecordActivity {
	
	@BindView(R.id.month_layout)
	LinearLayout mMonthLayout;
	@BindView(R.id.ever_layout)
	LinearLayout mEverLayout;
	@BindView(R.id.wx_select)
	ImageView mWxSelectIV;
	@BindView(R.id.ali_select)
	ImageView mAliSelectIV;
	/**
	 * Used only in onPay's WeChat branch to send the PayReq built from the server's prepay answer.
	 */
	private IWXAPI msgApi;
	
	/**
	 * 默认微信支付
	 */
	private boolean isWxPay = true;
	/**
	 * 默认月支付
	 */
	private boolean isMonthPay = true;
	/**
	 * Counts exit attempts shared by onClose and onKeyDown. At 0 the retention screen is shown and
	 * the count rises; at any other value the page closes.
	 */
	private int quit = 0;

	/**
	 * Started for a result under RequestCode.PAY; the caller gets RESULT_OK only after a
	 * successful payment.
	 */
	public static void showPay(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, PayActivity.class);
		activity.startActivityForResult(intent, RequestCode.PAY);
	}
	
	@Override
	protected int layoutId() {
		return R.layout.activity_pay;
	}
	
	@Override
	protected void initBundle(Bundle bundle) {
	
	}
	
	@Override
	protected void bindData() {
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
	}
	
	@OnClick(R.id.open_pay)
	public void onPay() {
		UserInfo userInfo = PreferencesUtils.getUserInfo(this);
		// An empty openid means no WeChat login is saved, so the user is sent to LoginActivity and
		// no order is created.
		if (TextUtils.isEmpty(userInfo.getOpenid())) {
			LoginActivity.showLogin(this);
		} else if (isWxPay) {
			HashMap<String, String> params = new HashMap<>();
			// The current time in milliseconds is used as the trade number.
			params.put("out_trade_no", String.valueOf(System.currentTimeMillis()));
			// The fee follows the plan: "38" when monthly is selected, "78" otherwise. The same
			// choice feeds the Alipay order and the quit screen.
			params.put("total_fee", isMonthPay ? "38" : "78");
			params.put("openid", userInfo.getOpenid());
			params.put("market", "qq");
			OKHttpUtils.post("https://wx.example/wx/prepay", params, new OkHttpResponseListener(){
				
				@Override
				public void onSuccess(String body) {
					PayInfo payInfo = GsonUtil.gsonToBean(body, PayInfo.class);
					PayReq request = new PayReq();
					request.appId = "YOUR_WX_APP_ID";
					request.partnerId = BaseRecordApplication.getMchId();
					request.prepayId = payInfo.getPrepay_id();
					request.nonceStr = payInfo.getNonce_str();
					request.timeStamp = String.valueOf(payInfo.getTimestamp());
					// "Sign=WXPay" is the fixed package value the WeChat SDK takes for app
					// payments; the signature itself comes from the server as app_sign.
					request.packageValue = "Sign=WXPay";
					request.sign = payInfo.getApp_sign();
					request.extData = "支付调用";
					msgApi.sendReq(request);
				}

				@Override
				public void onFail(String msg) {
				
				}
			});
		}
		else {
			// The Alipay order is built as a parameter map, serialized, signed with the
			// application's private key, and joined as "order&sign" into the string PayTask
			// receives.
			Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(BaseRecordApplication.getAliAppId(), true, isMonthPay ? "38" : "78");
			String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
//			对订单做签名
			String sign = OrderInfoUtil2_0.getSign(params, BaseRecordApplication.getPrivateKey(), true);
//			完整的符合支付宝参数规范的订单信息
			final String info = orderParam + "&" + sign;
			// payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
			// comes back to the main thread as a message with what = 1.
			Runnable payRunnable = new Runnable() {
				
				@Override
				public void run() {
//					构造PayTask 对象
					PayTask alipay = new PayTask(PayActivity.this);
//					调用支付接口，获取支付结果
					Map<String, String> result = alipay.payV2(info, true);
					LogUtils.i("msp", result.toString());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}
	
	@OnClick(R.id.close_page)
	public void onClose() {
		// The first close shows QuitPayActivity with the current fee and increments quit; any
		// later close calls goBack.
		if (quit == 0) {
			quit++;
			QuitPayActivity.showQuitPay(this, isMonthPay ? "38" : "78");
		} else {
			goBack();
		}
	}
	
	@OnClick(R.id.ali_pay)
	public void onAliPay() {
		isWxPay = false;
		mWxSelectIV.setImageResource(R.mipmap.ic_rpd_unselect);
		mAliSelectIV.setImageResource(R.mipmap.ic_rpd_selected);
	}
	
	@OnClick(R.id.wx_pay)
	public void onWxPay() {
		isWxPay = true;
		mAliSelectIV.setImageResource(R.mipmap.ic_rpd_unselect);
		mWxSelectIV.setImageResource(R.mipmap.ic_rpd_selected);
	}
	
	@OnClick(R.id.month_layout)
	public void onSelectMonth() {
		isMonthPay = true;
		mMonthLayout.setBackgroundResource(R.drawable.bg_oval_pay_red);
		mEverLayout.setBackgroundResource(R.drawable.bg_oval_pay_gray);
	}
	
	@OnClick(R.id.ever_layout)
	public void onSelectEver() {
		isMonthPay = false;
		mMonthLayout.setBackgroundResource(R.drawable.bg_oval_pay_gray);
		mEverLayout.setBackgroundResource(R.drawable.bg_oval_pay_red);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (quit == 0) {
				quit++;
				QuitPayActivity.showQuitPay(this, isMonthPay ? "38" : "78");
			} else {
				goBack();
			}
			// Returning true consumes the back key, so the default finish never runs on this path.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String errorCode = intent.getStringExtra("errorCode");
		// "-1" shows a failure alert, "-2" a cancel alert and "0" the success flow; any other code
		// shows nothing.
		if (errorCode.equals("-1")) {
			DialogUtils.showAlert(this, "支付失败");
		} else if (errorCode.equals("-2")) {
			DialogUtils.showAlert(this, "您已取消支付");
		} else if (errorCode.equals("0")) {//支付成功
			PayActivity activity = this;
			// Saving, setting the result and closing wait until the success alert is dismissed.
			DialogUtils.showAlert(this, "支付成功", dialog -> {
				activity.saveData();
				activity.setResult(Activity.RESULT_OK, new Intent());
				activity.goBack();
			});
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1, as sent by the payment thread, is handled; other messages are
			// ignored.
			if (msg.what == 1) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();
//				resultStatus 为“9000”则代表支付成功
				String resultStatus = payResult.getResultStatus();
				// Any status other than "9000", including null, shows the failure alert.
				if (TextUtils.equals(resultStatus, "9000")) {
					DialogUtils.showAlert(PayActivity.this, "支付成功", dialog -> {
						saveData();
						Intent data = new Intent();
						setResult(Activity.RESULT_OK, data);
						goBack();
					});
				} else {
					DialogUtils.showAlert(PayActivity.this, "支付失败");
				}
			}
		}
	};

	/**
	 * Records the purchase locally. The monthly plan stores now plus 30 days as both a timestamp
	 * and a "yyyy-MM-dd" date. The permanent plan stores -1 and a fixed label. Both mark the saved
	 * UserInfo and the application as VIP.
	 */
	final void saveData() {
		UserInfo userInfo = PreferencesUtils.getUserInfo(this);
		if (isMonthPay) {
			// The 30L forces long arithmetic: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which
			// exceeds Integer.MAX_VALUE (2,147,483,647) and would overflow in int.
			long time = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
			userInfo.setEndDate(DateUtils.getTime(time, "yyyy-MM-dd"));
			userInfo.setEndTime(time);
		} else {
			userInfo.setEndTime(-1L);
			userInfo.setEndDate("永久使用");
		}
		userInfo.setIsVip(1);
		BaseRecordApplication.setIsVip(true);
		PreferencesUtils.saveUserInfo(this, userInfo);
	}
}
