/*
 * Wires FormatActivity's four click handlers to their layout views. The constructor finds each
 * required view, stores it and gives it a debouncing listener that calls the matching activity
 * method. unbind drops the target and removes every listener, so the views no longer call into the
 * activity.
 */
package com.sg.jallanor.activity.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class FormatActivity_ViewBinding implements Unbinder {
  private FormatActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener; without these fields the
   * listeners would still point at the activity.
   */
  private View cancelLayoutView;
  private View aacLayoutView;
  private View wavLayoutView;
  private View mp3LayoutView;

  @UiThread
  public FormatActivity_ViewBinding(FormatActivity target) {
    // With no view given, the lookups search from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormatActivity_ViewBinding(final FormatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks cancel_layout, and the message names onCancel as
    // the method that needed it.
    view = Utils.findRequiredView(source, R.id.cancel_layout, "method 'onCancel'");
    cancelLayoutView = view;
    // DebouncingOnClickListener lets only the first click of a quick burst reach doClick, so one
    // fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.aac_layout, "method 'onChangeAAC'");
    aacLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAAC();
      }
    });
    view = Utils.findRequiredView(source, R.id.wav_layout, "method 'onChangeWAV'");
    wavLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeWAV();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp3_layout, "method 'onChangeMP3'");
    mp3LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeMP3();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener before dropping the view stops later clicks from reaching the
    // released activity.
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
    aacLayoutView.setOnClickListener(null);
    aacLayoutView = null;
    wavLayoutView.setOnClickListener(null);
    wavLayoutView = null;
    mp3LayoutView.setOnClickListener(null);
    mp3LayoutView = null;
  }
}
