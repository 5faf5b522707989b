/*
 * Binds AudioDetailActivity's views and click handlers for Butter Knife. The constructor finds
 * each view by id and stores the ones the activity uses in its fields. It attaches a debounced
 * click listener to eleven views, each forwarding the tap to the matching activity method, and
 * keeps every clicked view in a private field. unbind() reverses this: it nulls the activity's
 * fields, removes every listener and drops the kept views, and it works only once.
 */
package com.sg.jallanor.activity.record;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

import pl.droidsonroids.gif.GifImageView;

public class AudioDetailActivity_ViewBinding implements Unbinder {
  private AudioDetailActivity target;

  /**
   * These fields exist so unbind() can reach the clicked views and remove their listeners; most of
   * these views have no field in the activity.
   */
  private View startPlayView;
  private View playSpeedSettingView;
  private View playHornSettingView;
  private View icGobackView;
  private View icGooverView;
  private View translateIconLayoutView;
  private View icEditView;
  private View icCopyView;
  private View icOutputView;
  private View deleteTranslateView;
  private View translateIconTextView;

  /**
   * The lookup searches the window's decor view, so the activity's layout must already be set, or
   * the first required lookup throws.
   */
  @UiThread
  public AudioDetailActivity_ViewBinding(AudioDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  @UiThread
  public AudioDetailActivity_ViewBinding(final AudioDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method bound to this view, and it appears in
    // the exception thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.start_play, "field 'mPlayStatusIV' and method 'onPlay'");
    // castView checks that the found view is an ImageView and throws with the field description if
    // it is not.
    target.mPlayStatusIV = Utils.castView(view, R.id.start_play, "field 'mPlayStatusIV'", ImageView.class);
    startPlayView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run again after
    // this one, so a quick double tap calls onPlay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    // Views bound only to a field get a typed lookup and no listener, so unbind() has nothing to
    // detach from them.
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTV'", TextView.class);
    target.mRealTimeTV = Utils.findRequiredViewAsType(source, R.id.real_time_text, "field 'mRealTimeTV'", TextView.class);
    target.mTranslateTV = Utils.findRequiredViewAsType(source, R.id.translate_content, "field 'mTranslateTV'", TextView.class);
    target.mTranslationET = Utils.findRequiredViewAsType(source, R.id.translation_edit_text, "field 'mTranslationET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.play_speed_setting, "field 'mPlaySpeedIV' and method 'onPlaySpeed'");
    target.mPlaySpeedIV = Utils.castView(view, R.id.play_speed_setting, "field 'mPlaySpeedIV'", ImageView.class);
    playSpeedSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaySpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_horn_setting, "field 'mPlayHornIV' and method 'onPlayHorn'");
    target.mPlayHornIV = Utils.castView(view, R.id.play_horn_setting, "field 'mPlayHornIV'", ImageView.class);
    playHornSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayHorn();
      }
    });
    target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'mRecordLayout'", RelativeLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    target.mTranslatingTV = Utils.findRequiredViewAsType(source, R.id.translate_loading, "field 'mTranslatingTV'", TextView.class);
    target.mGifWaveIV = Utils.findRequiredViewAsType(source, R.id.wave_image_view, "field 'mGifWaveIV'", GifImageView.class);
    // This view and the ones after it are bound only to a method, so the activity gets no field
    // for them, and the view is kept here only for unbind().
    view = Utils.findRequiredView(source, R.id.ic_goback, "method 'onFastBackward'");
    icGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFastBackward();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_goover, "method 'onFastForward'");
    icGooverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFastForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.translate_icon_layout, "method 'onTranslate'");
    translateIconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTranslate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_edit, "method 'onTailoring'");
    icEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTailoring();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_copy, "method 'onCopy'");
    icCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_output, "method 'onOutput'");
    icOutputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutput();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_translate, "method 'onDeleteTranslate'");
    deleteTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteTranslate();
      }
    });
    view = Utils.findRequiredView(source, R.id.translate_icon_text, "method 'onTranslateText'");
    translateIconTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTranslateText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then clearing it makes a second unbind() throw instead of touching the
    // activity again.
    AudioDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds these views after unbinding.
    target.mPlayStatusIV = null;
    target.mTimeTV = null;
    target.mRealTimeTV = null;
    target.mTranslateTV = null;
    target.mTranslationET = null;
    target.mPlaySpeedIV = null;
    target.mPlayHornIV = null;
    target.mRecordLayout = null;
    target.mContentLayout = null;
    target.mTranslatingTV = null;
    target.mGifWaveIV = null;

    // Each listener is removed before the reference is dropped, because the listeners hold the
    // activity and would keep it reachable from any view that outlives the binding.
    startPlayView.setOnClickListener(null);
    startPlayView = null;
    playSpeedSettingView.setOnClickListener(null);
    playSpeedSettingView = null;
    playHornSettingView.setOnClickListener(null);
    playHornSettingView = null;
    icGobackView.setOnClickListener(null);
    icGobackView = null;
    icGooverView.setOnClickListener(null);
    icGooverView = null;
    translateIconLayoutView.setOnClickListener(null);
    translateIconLayoutView = null;
    icEditView.setOnClickListener(null);
    icEditView = null;
    icCopyView.setOnClickListener(null);
    icCopyView = null;
    icOutputView.setOnClickListener(null);
    icOutputView = null;
    deleteTranslateView.setOnClickListener(null);
    deleteTranslateView = null;
    translateIconTextView.setOnClickListener(null);
    translateIconTextView = null;
  }
}
