/*
 * Wires MineFragment's five view fields and five click handlers to views found by id under the
 * given root. The vip_flag view is both a field and a click target, so it is found once and then
 * cast. Each clickable view is kept in a field so unbind can detach its listener. unbind clears
 * the fragment's fields, removes the listeners and drops the references, and it may run only once.
 */
package com.sg.jallanor.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;
import com.sg.jallanor.views.CustomGridView;
import com.sg.jallanor.views.RoundView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View vipFlagView;
  private View settingLayoutView;
  private View headLayoutView;
  private View aboutUsLayoutView;
  private View feedbackLayoutView;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mFunctionGridView = Utils.findRequiredViewAsType(source, R.id.function_grid_view, "field 'mFunctionGridView'", CustomGridView.class);
    View view;
    // The description names both the field and the method, so an error for a missing view mentions
    // both uses.
    view = Utils.findRequiredView(source, R.id.vip_flag, "field 'mVipFlagView' and method 'onVipFlag'");
    target.mVipFlagView = Utils.castView(view, R.id.vip_flag, "field 'mVipFlagView'", ImageView.class);
    vipFlagView = view;
    // A debouncing listener filters rapid repeated clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVipFlag();
      }
    });
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", RoundView.class);
    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserNameTV'", TextView.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'mDateTV'", TextView.class);
    // Layouts bound only for clicks are not stored on the fragment; only the view reference is
    // kept, for unbind.
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'onSetting'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.head_layout, "method 'onLogin'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onAbout'");
    aboutUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onFeedBack'");
    feedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunctionGridView = null;
    target.mVipFlagView = null;
    target.mHeadView = null;
    target.mUserNameTV = null;
    target.mDateTV = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the fragment.
    vipFlagView.setOnClickListener(null);
    vipFlagView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    aboutUsLayoutView.setOnClickListener(null);
    aboutUsLayoutView = null;
    feedbackLayoutView.setOnClickListener(null);
    feedbackLayoutView = null;
  }
}
