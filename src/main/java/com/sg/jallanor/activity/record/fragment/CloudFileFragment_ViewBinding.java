/*
 * Connects CloudFileFragment to its inflated layout: the constructor finds the list view with id
 * cloud_files in the source view and stores it in the fragment's field, and unbind clears that
 * field again.
 */
package com.sg.jallanor.activity.record.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class CloudFileFragment_ViewBinding implements Unbinder {
  private CloudFileFragment target;

  @UiThread
  public CloudFileFragment_ViewBinding(CloudFileFragment target, View source) {
    this.target = target;

    target.mCloudFileLV = Utils.findRequiredViewAsType(source, R.id.cloud_files, "field 'mCloudFileLV'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudFileFragment target = this.target;
    // A second unbind call finds the target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloudFileLV = null;
  }
}
