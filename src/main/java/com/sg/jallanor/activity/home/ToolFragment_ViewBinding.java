/*
 * Connects a ToolFragment to its inflated layout: the constructor finds the title and grid views
 * by id, stores them in the fragment's fields and hooks the open_vip view to onOpenVip. unbind
 * clears these once.
 */
package com.sg.jallanor.activity.home;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;
import com.sg.jallanor.views.TitleView;

public class ToolFragment_ViewBinding implements Unbinder {
  private ToolFragment target;

  /**
   * Kept so unbind can remove the open_vip click listener.
   */
  private View view2131296507;

  @UiThread
  public ToolFragment_ViewBinding(final ToolFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is absent; the string names the field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mToolGridView = Utils.findRequiredViewAsType(source, R.id.tool_grid_view, "field 'mToolGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.open_vip, "method 'onOpenVip'");
    view2131296507 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onOpenVip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenVip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mToolGridView = null;

    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
