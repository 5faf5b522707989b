/*
 * Binds SelectTranslateWindowActivity's cancel, chinese and english views to onCancel,
 * onTranslateChinese and onTranslateEnglish with debounced click listeners. Each view is held in a
 * field so unbind can remove its listener. No activity fields are bound, so unbind clears nothing
 * else.
 */
package com.sg.jallanor.activity.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class SelectTranslateWindowActivity_ViewBinding implements Unbinder {
  private SelectTranslateWindowActivity target;

  private View view7f090057;

  private View view7f090063;

  private View view7f090090;

  @UiThread
  public SelectTranslateWindowActivity_ViewBinding(SelectTranslateWindowActivity target) {
    // Uses the decor view as the lookup root, so it works only after the activity's content view
    // is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTranslateWindowActivity_ViewBinding(SelectTranslateWindowActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    // Each lookup is required: a missing id throws IllegalStateException naming the handler,
    // rather than leaving a button unbound.
    view = Utils.findRequiredView(source, R.id.chinese, "method 'onTranslateChinese'");
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTranslateChinese();
      }
    });
    view = Utils.findRequiredView(source, R.id.english, "method 'onTranslateEnglish'");
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTranslateEnglish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check makes a repeated unbind throw, and nulling target first marks the binding as
    // spent before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
  }
}
