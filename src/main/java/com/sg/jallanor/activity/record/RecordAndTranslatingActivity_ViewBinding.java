/*
 * Connects a RecordAndTranslatingActivity to its layout with ButterKnife. The constructor looks up
 * sixteen views into the activity's fields and gives eight views click listeners that forward to
 * the activity's handlers. Each listener is a DebouncingOnClickListener, which drops a tap that
 * arrives while the previous one is still being handled. The clickable views are kept in fields so
 * unbind can detach their listeners after clearing the activity's fields, and a binding can be
 * unbound only once.
 */
package com.sg.jallanor.activity.record;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;
import com.sg.jallanor.views.CustomWaveView;

public class RecordAndTranslatingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RecordAndTranslatingActivity target;

  /**
   * Each view field below holds one clickable view, so unbind can remove the listener the
   * constructor attached to it.
   */
  private View view7f0900fb;

  private View view7f09011c;

  private View view7f090182;

  private View view7f0901a4;

  private View view7f090100;

  private View view7f090072;

  private View view7f090080;

  private View view7f09007f;

  @UiThread
  public RecordAndTranslatingActivity_ViewBinding(RecordAndTranslatingActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordAndTranslatingActivity_ViewBinding(RecordAndTranslatingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source or the view is not of the given class. A layout change that drops or retypes one
    // of these views therefore fails here at bind time.
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", CustomWaveView.class);
    target.mLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_language, "field 'mLanguageSpinner'", Spinner.class);
    target.mTipTV = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipTV'", TextView.class);
    target.mRecordET = Utils.findRequiredViewAsType(source, R.id.translation_edit_text, "field 'mRecordET'", EditText.class);
    // The record image is both a field and a click target, so it is found once, cast for
    // mRecordIV, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.record_image, "field 'mRecordIV' and method 'onStartRecord'");
    target.mRecordIV = Utils.castView(view, R.id.record_image, "field 'mRecordIV'", ImageView.class);
    view7f09011c = view;
    // The listener captures the constructor parameter target, not the field, so it would keep
    // calling the activity after unbind if unbind did not also remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartRecord();
      }
    });
    target.mWordNumTV = Utils.findRequiredViewAsType(source, R.id.word_text, "field 'mWordNumTV'", TextView.class);
    target.mRecordTipTV = Utils.findRequiredViewAsType(source, R.id.record_text, "field 'mRecordTipTV'", TextView.class);
    target.mTipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'mTipLayout'", LinearLayout.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusTV'", TextView.class);
    target.mOperationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'mOperationLayout'", LinearLayout.class);
    target.mVipTipsLayout = Utils.findRequiredViewAsType(source, R.id.vip_tips, "field 'mVipTipsLayout'", RelativeLayout.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTV'", TextView.class);
    target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'mEditLayout'", RelativeLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    target.mTranslateTV = Utils.findRequiredViewAsType(source, R.id.translate_content, "field 'mTranslateTV'", TextView.class);
    target.mTranslatingTV = Utils.findRequiredViewAsType(source, R.id.translate_loading, "field 'mTranslatingTV'", TextView.class);
    // The last seven views are click targets only, with no activity field. The description names
    // the handler, so a missing id reports which method lost its view.
    view = Utils.findRequiredView(source, R.id.open_vip, "method 'onOpenVip'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.translate_layout, "method 'onTranslateLayout'");
    view7f0901a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTranslateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout, "method 'onOutputLayout'");
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOutputLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_layout, "method 'onCopy'");
    view7f090072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tailoring_layout, "method 'cutAudio'");
    view7f090182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cutAudio();
      }
    });
    // delete_icon calls onDeleteTip and delete calls onDeleteTranslate, so exchanging these two
    // ids in the layout exchanges the actions.
    view = Utils.findRequiredView(source, R.id.delete_icon, "method 'onDeleteTip'");
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onDeleteTranslate'");
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteTranslate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled at once while the activity's fields are still
    // cleared through it.
    RecordAndTranslatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the activity holds no views after unbind.
    target.mWaveView = null;
    target.mLanguageSpinner = null;
    target.mTipTV = null;
    target.mRecordET = null;
    target.mRecordIV = null;
    target.mWordNumTV = null;
    target.mRecordTipTV = null;
    target.mTipLayout = null;
    target.mStatusTV = null;
    target.mOperationLayout = null;
    target.mVipTipsLayout = null;
    target.mTimeTV = null;
    target.mEditLayout = null;
    target.mContentLayout = null;
    target.mTranslateTV = null;
    target.mTranslatingTV = null;

    // Removing each listener drops its captured reference to the activity, and the view field is
    // then nulled so the binding holds no views.
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f090072.setOnClickListener(null);
    view7f090072 = null;
    view7f090182.setOnClickListener(null);
    view7f090182 = null;
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
  }
}
