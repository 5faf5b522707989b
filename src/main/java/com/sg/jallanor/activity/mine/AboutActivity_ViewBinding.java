/*
 * Binds AboutActivity's version text view for Butter Knife: the constructor fills mVersionTV, and
 * unbind() clears it, after which the binding cannot be used again.
 */
package com.sg.jallanor.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The lookup searches the window's decor view, so the activity's layout must already be set,
    // or the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTV = null;
  }
}
