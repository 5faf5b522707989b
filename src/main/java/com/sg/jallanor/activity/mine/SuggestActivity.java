/*
 * Feedback form. The typed text is trimmed, checked for emptiness and posted as the "content" form
 * field. On success a thanks toast is shown and the screen closes; on failure the screen stays
 * open with the text intact, so the user can send it again.
 */
package com.sg.jallanor.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.pririlio.http.OkHttpResponseListener;
import com.sg.pririlio.utils.DialogUtils;

import java.util.HashMap;

//意见反馈页面
public class SuggestActivity extends BaseRecordActivity {

	private EditText mContentET;

	public static void showSuggest(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, SuggestActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_suggest;
	}

	@Override
	protected void initBundle(Bundle bundle) {

	}

	@Override
	protected void bindData() {
		mContentET = findViewById(R.id.suggest_content);
		findViewById(R.id.suggest_send).setOnClickListener(view -> onSend());
	}

	private void onSend() {
		// Trimming first means input made only of spaces counts as empty and is rejected below.
		String content = mContentET.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			DialogUtils.showToast(this, "请输入反馈内容");
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("content", content);
		OKHttpUtils.post("https://service.example/wx/suggest", params, new OkHttpResponseListener() {

			@Override
			public void onSuccess(String body) {
				DialogUtils.showToast(SuggestActivity.this, "感谢您的反馈");
				// The screen closes only after the server has accepted the feedback.
				goBack();
			}

			@Override
			public void onFail(String msg) {
				DialogUtils.showToast(SuggestActivity.this, "提交失败，请稍后重试");
			}
		});
	}
}
