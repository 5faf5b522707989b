/*
 * Attaches debounced ButterKnife click listeners to the cancel, share_video and share_content
 * views of SelectShareActivity, each forwarding to its matching handler. The views are kept so
 * unbind can detach the listeners. The activity has no bound fields, so unbind only removes
 * listeners.
 */
package com.sg.jallanor.activity.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class SelectShareActivity_ViewBinding implements Unbinder {
  private SelectShareActivity target;

  private View view7f090057;

  private View view7f09014f;

  private View view7f09014e;

  @UiThread
  public SelectShareActivity_ViewBinding(SelectShareActivity target) {
    // Searches from the decor view, so the activity's content must be set first or
    // findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectShareActivity_ViewBinding(SelectShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the id is absent,
    // so a renamed button fails at bind time instead of staying silently inert.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_video, "method 'onShareVideo'");
    view7f09014f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_content, "method 'onShareContent'");
    view7f09014e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No local copy is needed here because no activity fields are cleared. A second call finds
    // target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f09014f.setOnClickListener(null);
    view7f09014f = null;
    view7f09014e.setOnClickListener(null);
    view7f09014e = null;
  }
}
