/*
 * Shows a web page in a WebView under a title chosen by the caller. showWeb passes the address and
 * title as intent extras, initBundle reads them, and bindData loads the stored address, so
 * bindData depends on initBundle having run first.
 */
package com.sg.jallanor.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.jallanor.views.CustomWebChromeClient;

//网页页面（服务协议、隐私政策）
public class WebActivity extends BaseRecordActivity {

	private String mUrl;

	public static void showWeb(Activity activity, String url, String title) {
		Intent intent = new Intent();
		intent.setClass(activity, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_web;
	}

	@Override
	protected void initBundle(Bundle bundle) {
		mUrl = bundle.getString("url");
		// 标题栏取 getTitle()，这里换成传入的标题
		setTitle(bundle.getString("title"));
	}

	@Override
	protected void bindData() {
		ProgressBar progressBar = findViewById(R.id.web_progress);
		WebView webView = findViewById(R.id.web_view);
		// With a plain WebViewClient, links followed from the page load inside this WebView
		// instead of an outside browser.
		webView.setWebViewClient(new WebViewClient());
		// The chrome client receives page-loading progress and updates the progress bar with it.
		webView.setWebChromeClient(new CustomWebChromeClient(progressBar));
		webView.loadUrl(OKHttpUtils.serviceUrl(mUrl));
	}
}
