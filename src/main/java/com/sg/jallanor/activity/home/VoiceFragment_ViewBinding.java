/*
 * Binds a VoiceFragment to its layout: the vip_image view serves both as the mVipIV field and as
 * the trigger for onVip, and the list view fills mListView. unbind clears both fields and the
 * click listener, and throws on a second call.
 */
package com.sg.jallanor.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  /**
   * Kept so unbind can detach the vip_image click listener.
   */
  private View view2131296698;

  @UiThread
  public VoiceFragment_ViewBinding(final VoiceFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView then checks the view is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.vip_image, "field 'mVipIV' and method 'onVip'");
    target.mVipIV = Utils.castView(view, R.id.vip_image, "field 'mVipIV'", ImageView.class);
    view2131296698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVip();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVipIV = null;
    target.mListView = null;

    view2131296698.setOnClickListener(null);
    view2131296698 = null;
  }
}
