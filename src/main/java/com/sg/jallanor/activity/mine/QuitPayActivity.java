/*
 * Shows a price offer passed in through showQuitPay: the price string arrives as the "price" extra
 * and is printed into the offer text, and the back-to-pay button closes this screen.
 */
package com.sg.jallanor.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;

//挽留页面：关闭支付页时显示一次
public class QuitPayActivity extends BaseRecordActivity {

	private String mPrice;

	public static void showQuitPay(Activity activity, String price) {
		Intent intent = new Intent();
		intent.setClass(activity, QuitPayActivity.class);
		intent.putExtra("price", price);
		activity.startActivity(intent);
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_quit_pay;
	}

	@Override
	protected void initBundle(Bundle bundle) {
		mPrice = bundle.getString("price");
	}

	@Override
	protected void bindData() {
		TextView priceTV = findViewById(R.id.quit_price);
		// The string is inserted unchanged, so "19.9" gives 限时优惠 ¥19.9, and a missing extra prints
		// as "null".
		priceTV.setText(String.format("限时优惠 ¥%s", mPrice));
		findViewById(R.id.back_pay).setOnClickListener(view -> goBack());
	}
}
