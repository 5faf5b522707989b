/*
 * Declares a help screen whose layoutId returns 0, with empty bundle and data hooks.
 */
package com.sg.jallanor.activity.mine;

import android.os.Bundle;

import com.sg.jallanor.common.BaseRecordActivity;

public class HelpActivity extends BaseRecordActivity {
	@Override
	protected int layoutId() {
		return 0;
	}
	
	@Override
	protected void initBundle(Bundle bundle) {
	
	}
	
	@Override
	protected void bindData() {
	
	}
}
