/*
 * Looks up this screen's tab layout and view pager in a root view and assigns them to its fields.
 * unbind nulls both fields and the stored target.
 */
package com.sg.jallanor.activity.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.sg.jallanor.R;

public class AudioChangeActivity_ViewBinding implements Unbinder {
  private AudioChangeActivity target;

  @UiThread
  public AudioChangeActivity_ViewBinding(AudioChangeActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioChangeActivity_ViewBinding(AudioChangeActivity target, View source) {
    this.target = target;

    // If the view is missing or of the wrong type, findRequiredViewAsType throws with this field
    // description.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mAudioPager = Utils.findRequiredViewAsType(source, R.id.audio_view_pager, "field 'mAudioPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioChangeActivity target = this.target;
    // A second unbind call throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mAudioPager = null;
  }
}
