/*
 * Settings screen with two actions: clearing the cache, and logging out, which erases the saved
 * user info and then closes the screen.
 */
package com.sg.jallanor.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.pririlio.file.FileManager;
import com.sg.pririlio.utils.DialogUtils;

//设置页面
public class SettingActivity extends BaseRecordActivity {

	public static void showSetting(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initBundle(Bundle bundle) {

	}

	@Override
	protected void bindData() {
		// The toast is shown from FileManager's completion callback, so it appears once clearing
		// reports back, not at the moment of the tap.
		findViewById(R.id.clear_cache_layout).setOnClickListener(view -> FileManager.instance()
				.clearFolderCache(() -> DialogUtils.showToast(SettingActivity.this, "缓存已清除")));
		findViewById(R.id.logout_layout).setOnClickListener(view -> {
			PreferencesUtils.clearUserInfo(SettingActivity.this);
			goBack();
		});
	}
}
