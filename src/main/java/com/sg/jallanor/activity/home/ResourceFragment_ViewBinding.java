/*
 * Binds ResourceFragment's views for Butter Knife: the constructor finds the list, title bar and
 * search box in the given root view and writes them into the fragment's fields, and unbind() sets
 * those fields back to null.
 */
package com.sg.jallanor.activity.home;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.jallanor.R;
import com.sg.jallanor.views.SearchView;
import com.sg.jallanor.views.TitleView;

public class ResourceFragment_ViewBinding implements Unbinder {
  private ResourceFragment target;

  @UiThread
  public ResourceFragment_ViewBinding(ResourceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class, so a
    // layout mismatch fails at binding time.
    target.mResourceLV = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mResourceLV'", ListView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceFragment target = this.target;
    // unbind() works only once, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResourceLV = null;
    target.mTitleView = null;
    target.mSearchView = null;
  }
}
