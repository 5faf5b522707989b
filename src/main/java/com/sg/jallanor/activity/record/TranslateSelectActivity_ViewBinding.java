/*
 * Connects TranslateSelectActivity's list and side-bar fields, and its close handler, to views
 * found by id in the activity's layout. unbind undoes all of that. Each lookup throws, with a
 * message naming the field or method, when the view is missing or has the wrong type.
 */
package com.sg.jallanor.activity.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;
import com.sg.jallanor.views.PinnedHeaderListView;
import com.sg.jallanor.views.SideBar;

public class TranslateSelectActivity_ViewBinding implements Unbinder {
    private TranslateSelectActivity target;

    /**
     * Kept so unbind can detach the close view's listener.
     */
    private View view7f090067;

    @UiThread
    public TranslateSelectActivity_ViewBinding(TranslateSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TranslateSelectActivity_ViewBinding(final TranslateSelectActivity target, View source) {
        this.target = target;

        View view;
        target.mLanguageLV = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mLanguageLV'", PinnedHeaderListView.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
        view = Utils.findRequiredView(source, R.id.close_layout, "method 'onCloseActivity'");
        view7f090067 = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap runs onCloseActivity
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TranslateSelectActivity target = this.target;
        // unbind may run only once. After the first call target is null, and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLanguageLV = null;
        target.mSideBar = null;

        view7f090067.setOnClickListener(null);
        view7f090067 = null;
    }
}
