/*
 * Binds PayActivity's layout. The two plan layouts and two selection icons are stored in the
 * activity's fields, and debounced click listeners call its six handlers. Each clickable view also
 * goes into its own field so that unbind can remove its listener. unbind also nulls the activity's
 * view fields and may run only once.
 */
package com.sg.jallanor.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class PayActivity_ViewBinding implements Unbinder {
	private PayActivity target;

	private View view7f0900e2;
	private View view7f090093;
	private View view7f0900fa;
	private View view7f090068;
	private View view7f090043;
	private View view7f0901c7;

	@UiThread
	public PayActivity_ViewBinding(PayActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PayActivity_ViewBinding(final PayActivity target, View source) {
		this.target = target;

		View view;
		// month_layout is both a field and a click target, so one lookup feeds castView and the
		// listener.
		view = Utils.findRequiredView(source, R.id.month_layout, "field 'mMonthLayout' and method 'onSelectMonth'");
		// castView throws if the found view is not a LinearLayout, and the message names the
		// field.
		target.mMonthLayout = Utils.castView(view, R.id.month_layout, "field 'mMonthLayout'", LinearLayout.class);
		view7f0900e2 = view;
		// DebouncingOnClickListener ignores a click that follows another too closely, so a quick
		// double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSelectMonth();
			}
		});
		view = Utils.findRequiredView(source, R.id.ever_layout, "field 'mEverLayout' and method 'onSelectEver'");
		target.mEverLayout = Utils.castView(view, R.id.ever_layout, "field 'mEverLayout'", LinearLayout.class);
		view7f090093 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSelectEver();
			}
		});
		// The selection icons are stored as fields only; choosing a payment method is bound on
		// wx_pay and ali_pay instead.
		target.mWxSelectIV = Utils.findRequiredViewAsType(source, R.id.wx_select, "field 'mWxSelectIV'", ImageView.class);
		target.mAliSelectIV = Utils.findRequiredViewAsType(source, R.id.ali_select, "field 'mAliSelectIV'", ImageView.class);
		// open_pay, close_page, ali_pay and wx_pay are click targets only and are not stored in
		// the activity.
		view = Utils.findRequiredView(source, R.id.open_pay, "method 'onPay'");
		view7f0900fa = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPay();
			}
		});
		view = Utils.findRequiredView(source, R.id.close_page, "method 'onClose'");
		view7f090068 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClose();
			}
		});
		view = Utils.findRequiredView(source, R.id.ali_pay, "method 'onAliPay'");
		view7f090043 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAliPay();
			}
		});
		view = Utils.findRequiredView(source, R.id.wx_pay, "method 'onWxPay'");
		view7f0901c7 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onWxPay();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// target is copied to a local before the field is nulled, so the activity's view fields
		// can still be cleared below.
		PayActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After unbind the activity no longer holds references to these views.
		target.mMonthLayout = null;
		target.mEverLayout = null;
		target.mWxSelectIV = null;
		target.mAliSelectIV = null;

		// Each listener is removed before its field is nulled, which drops the listener's
		// reference to the activity.
		view7f0900e2.setOnClickListener(null);
		view7f0900e2 = null;
		view7f090093.setOnClickListener(null);
		view7f090093 = null;
		view7f0900fa.setOnClickListener(null);
		view7f0900fa = null;
		view7f090068.setOnClickListener(null);
		view7f090068 = null;
		view7f090043.setOnClickListener(null);
		view7f090043 = null;
		view7f0901c7.setOnClickListener(null);
		view7f0901c7 = null;
	}
}
