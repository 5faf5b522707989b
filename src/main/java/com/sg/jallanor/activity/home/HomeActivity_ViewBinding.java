/*
 * Connects HomeActivity's four annotated view fields to views looked up by id, either in the
 * window's decor view or in a given root, and clears them on unbind. Every lookup is required, so
 * a missing id or a wrong view type fails during binding rather than later.
 */
package com.sg.jallanor.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.sg.jallanor.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the whole window for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mAllSelectTV = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'mAllSelectTV'", TextView.class);
    target.mDeleteTV = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mBottomLayout = null;
    target.mAllSelectTV = null;
    target.mDeleteTV = null;
  }
}
