/*
 * Connects FileActivity's RecyclerView and folder TextView fields to their layout views, and
 * clears both fields again on unbind.
 */
package com.sg.jallanor.activity.record;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class FileActivity_ViewBinding implements Unbinder {
  private FileActivity target;

  @UiThread
  public FileActivity_ViewBinding(FileActivity target) {
    // With no view given, the lookups search from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileActivity_ViewBinding(FileActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type, so the activity never
    // gets a null or mistyped field.
    target.mFileRV = Utils.findRequiredViewAsType(source, R.id.file_list_recycler, "field 'mFileRV'", RecyclerView.class);
    target.mFileFolderTV = Utils.findRequiredViewAsType(source, R.id.file_folder, "field 'mFileFolderTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileActivity target = this.target;
    // unbind may run only once, since it drops target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileRV = null;
    target.mFileFolderTV = null;
  }
}
