/*
 * Connects SdFragment to its inflated layout by finding the list view with id sd_files and storing
 * it in the fragment's field; unbind sets that field back to null.
 */
package com.sg.jallanor.activity.record.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class SdFragment_ViewBinding implements Unbinder {
  private SdFragment target;

  @UiThread
  public SdFragment_ViewBinding(SdFragment target, View source) {
    this.target = target;

    target.mSdFilesLV = Utils.findRequiredViewAsType(source, R.id.sd_files, "field 'mSdFilesLV'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SdFragment target = this.target;
    // Unbinding twice is an error: the first call nulls the target, so the second throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdFilesLV = null;
  }
}
