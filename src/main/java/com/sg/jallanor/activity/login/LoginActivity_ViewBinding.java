/*
 * Wires the three clickable views of LoginActivity's layout to its handler methods with Butter
 * Knife debounced listeners. Each view is kept so that unbind can detach its listener. The
 * one-argument constructor binds against the activity's decor view, and unbind may run only once.
 */
package com.sg.jallanor.activity.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	private View view7f0901c6;
	private View view7f0900b4;
	private View view7f0901c9;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent under source; the string only names the
		// bound method for that error message.
		view = Utils.findRequiredView(source, R.id.wx_login, "method 'onWxLogin'");
		view7f0901c6 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onWxLogin();
			}
		});
		view = Utils.findRequiredView(source, R.id.fuwutiaokuan, "method 'onAgreement'");
		view7f0900b4 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAgreement();
			}
		});
		view = Utils.findRequiredView(source, R.id.yinsizhengce, "method 'onPrivacyPolicy'");
		view7f0901c9 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPrivacyPolicy();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second unbind throws instead of passing silently, so each binding must be cleared
		// exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// Removing the listeners drops their references to the target activity.
		view7f0901c6.setOnClickListener(null);
		view7f0901c6 = null;
		view7f0900b4.setOnClickListener(null);
		view7f0900b4 = null;
		view7f0901c9.setOnClickListener(null);
		view7f0901c9 = null;
	}
}
