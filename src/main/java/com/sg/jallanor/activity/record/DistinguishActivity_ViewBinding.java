/*
 * Connects DistinguishActivity's ListView field to the view with id android.R.id.list, and clears
 * that field again on unbind.
 */
package com.sg.jallanor.activity.record;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DistinguishActivity_ViewBinding implements Unbinder {
  private DistinguishActivity target;

  @UiThread
  public DistinguishActivity_ViewBinding(DistinguishActivity target) {
    // With no view given, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistinguishActivity_ViewBinding(DistinguishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or if it is not a ListView, so a layout
    // mismatch fails at bind time.
    target.mDistinguishFileListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mDistinguishFileListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistinguishActivity target = this.target;
    // A second unbind throws, because the first one has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDistinguishFileListView = null;
  }
}
