/*
 * Binds TranslateActivity's views by id and connects its four clickable views to the activity's
 * handlers. The constructor looks up each view in the given root, by default the window's decor
 * view, casts it to the field's type and assigns it. The four clickable views also get a
 * debouncing click listener and are kept in fields so unbind can detach them. unbind clears every
 * assigned field and listener and may run only once.
 */
package com.sg.jallanor.activity.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;
import com.sg.jallanor.views.CleanSmartRefreshLayout;
import com.sg.jallanor.views.WaveLineView;

public class TranslateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; after that, a null target marks the bindings as cleared.
   */
  private TranslateActivity target;

  /**
   * Kept only for removing click listeners in unbind; the four fields hold the first and second
   * language labels and then the first and second speaker buttons, in that order.
   */
  private View view7f0900ae;

  private View view7f090145;

  private View view7f0900ad;

  private View view7f090143;

  @UiThread
  public TranslateActivity_ViewBinding(TranslateActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TranslateActivity_ViewBinding(final TranslateActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener use the same view.
    view = Utils.findRequiredView(source, R.id.first_language, "field 'mFirstTV' and method 'onSelectFirstLanguage'");
    target.mFirstTV = Utils.castView(view, R.id.first_language, "field 'mFirstTV'", TextView.class);
    view7f0900ae = view;
    // The debouncing listener drops clicks that follow each other too quickly and forwards the
    // rest to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFirstLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.second_language, "field 'mSecondTV' and method 'onSelectSecondLanguage'");
    target.mSecondTV = Utils.castView(view, R.id.second_language, "field 'mSecondTV'", TextView.class);
    view7f090145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSecondLanguage();
      }
    });
    // Views used only as fields are found and cast in one call.
    target.mFirstCountryIV = Utils.findRequiredViewAsType(source, R.id.country_icon, "field 'mFirstCountryIV'", ImageView.class);
    target.mFirstCountryTV = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'mFirstCountryTV'", TextView.class);
    target.mSecondCountryIV = Utils.findRequiredViewAsType(source, R.id.second_country_icon, "field 'mSecondCountryIV'", ImageView.class);
    target.mSecondCountryTV = Utils.findRequiredViewAsType(source, R.id.second_country_name, "field 'mSecondCountryTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.first_country_layout, "field 'mFirstCountryLayout' and method 'onFirstCountryClick'");
    target.mFirstCountryLayout = Utils.castView(view, R.id.first_country_layout, "field 'mFirstCountryLayout'", RelativeLayout.class);
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstCountryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.second_country_layout, "field 'mSecondCountryLayout' and method 'onSecondCountryClick'");
    target.mSecondCountryLayout = Utils.castView(view, R.id.second_country_layout, "field 'mSecondCountryLayout'", RelativeLayout.class);
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondCountryClick();
      }
    });
    target.mRecordTV = Utils.findRequiredViewAsType(source, R.id.record_text, "field 'mRecordTV'", TextView.class);
    target.mOperateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'mOperateLayout'", LinearLayout.class);
    target.mSpeakTipsTV = Utils.findRequiredViewAsType(source, R.id.speak_tips, "field 'mSpeakTipsTV'", TextView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveLineView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CleanSmartRefreshLayout.class);
    // The list is found by the platform's android.R.id.list id rather than an app id.
    target.mMsgLV = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mMsgLV'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslateActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstTV = null;
    target.mSecondTV = null;
    target.mFirstCountryIV = null;
    target.mFirstCountryTV = null;
    target.mSecondCountryIV = null;
    target.mSecondCountryTV = null;
    target.mFirstCountryLayout = null;
    target.mSecondCountryLayout = null;
    target.mRecordTV = null;
    target.mOperateLayout = null;
    target.mSpeakTipsTV = null;
    target.mWaveView = null;
    target.mRefreshLayout = null;
    target.mMsgLV = null;

    // Listeners are removed from the kept views so clicks no longer reach the activity.
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f090145.setOnClickListener(null);
    view7f090145 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}
