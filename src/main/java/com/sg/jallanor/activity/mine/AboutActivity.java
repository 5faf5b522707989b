/*
 * Shows the about screen, filling the version label with the app's version name after a "V", so
 * "1.2.0" appears as "V1.2.0".
 */
package com.sg.jallanor.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.pririlio.app.DeviceManager;

//关于页面
public class AboutActivity extends BaseRecordActivity {
	
	@BindView(R.id.version_info)
	TextView mVersionTV;

	/**
	 * Starts the screen with a plain explicit intent and passes no extras, so initBundle has
	 * nothing to read.
	 */
	public static void showAbout(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected int layoutId() {
		return R.layout.activity_about;
	}
	
	@Override
	protected void initBundle(Bundle bundle) {
	
	}
	
	@Override
	protected void bindData() {
		String versionName = DeviceManager.getVersionName(this);
		mVersionTV.setText(String.format("V%s", versionName));
	}
}
