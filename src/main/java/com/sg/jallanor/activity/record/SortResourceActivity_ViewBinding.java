/*
 * Wires SortResourceActivity to its layout through ButterKnife. Six ImageView indicators are
 * looked up into the activity's fields, and seven row layouts get debounced click listeners that
 * call the six sort handlers and onCancel. The row views are kept in fields so unbind can detach
 * their listeners after clearing the activity's fields. Each binding can be unbound only once.
 */
package com.sg.jallanor.activity.record;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class SortResourceActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings were already cleared.
   */
  private SortResourceActivity target;

  /**
   * Clickable rows, held so unbind can remove their listeners.
   */
  private View view7f0900a6;

  private View view7f0900a4;

  private View view7f09011b;

  private View view7f090119;

  private View view7f090078;

  private View view7f090076;

  private View view7f090059;

  @UiThread
  public SortResourceActivity_ViewBinding(SortResourceActivity target) {
    // The decor view is the lookup root, so the activity's content must be set before this runs or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortResourceActivity_ViewBinding(SortResourceActivity target, View source) {
    this.target = target;

    View view;
    // Indicator icons and their clickable rows have distinct ids, for example file_size_desc and
    // file_size_desc_layout. The icon is only shown or hidden, while a tap on the row runs the
    // handler. Each lookup throws IllegalStateException naming the field if the id is missing or
    // the view is not an ImageView.
    target.mFileSizeDescIV = Utils.findRequiredViewAsType(source, R.id.file_size_desc, "field 'mFileSizeDescIV'", ImageView.class);
    target.mFileSizeAscIV = Utils.findRequiredViewAsType(source, R.id.file_size_asc, "field 'mFileSizeAscIV'", ImageView.class);
    target.mDurationDescIV = Utils.findRequiredViewAsType(source, R.id.record_duration_desc, "field 'mDurationDescIV'", ImageView.class);
    target.mDurationAscIV = Utils.findRequiredViewAsType(source, R.id.record_duration_asc, "field 'mDurationAscIV'", ImageView.class);
    target.mCreateTimeDescIV = Utils.findRequiredViewAsType(source, R.id.create_time_desc, "field 'mCreateTimeDescIV'", ImageView.class);
    target.mCreateTimeAscIV = Utils.findRequiredViewAsType(source, R.id.create_time_asc, "field 'mCreateTimeAscIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.file_size_desc_layout, "method 'onFileSizeDesc'");
    view7f0900a6 = view;
    // The debouncing listener drops a tap that arrives while the previous one is still being
    // handled, so a fast double tap on a row does not run its handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous class captures the constructor parameter target, so it keeps a reference
        // to the activity until unbind removes the listener.
        target.onFileSizeDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_size_asc_layout, "method 'onFileSizeAsc'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFileSizeAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_duration_desc_layout, "method 'onDurationDesc'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDurationDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_duration_asc_layout, "method 'onDurationAsc'");
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDurationAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_time_desc_layout, "method 'onCreateTimeDesc'");
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateTimeDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_time_asc_layout, "method 'onCreateTimeAsc'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateTimeAsc();
      }
    });
    // cancel_layout goes to onCancel, which returns without a result, unlike the six sort rows.
    view = Utils.findRequiredView(source, R.id.cancel_layout, "method 'onCancel'");
    view7f090059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled at once while the six icon fields are still
    // cleared through it.
    SortResourceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileSizeDescIV = null;
    target.mFileSizeAscIV = null;
    target.mDurationDescIV = null;
    target.mDurationAscIV = null;
    target.mCreateTimeDescIV = null;
    target.mCreateTimeAscIV = null;

    // Each listener is removed because it holds the activity. The view field is then nulled so the
    // binding keeps no views.
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
  }
}
