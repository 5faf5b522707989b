/*
 * Attaches VideoSelectPreviewActivity's pager field, and its back, delete and finish click
 * handlers, to views found by id in the layout. unbind detaches them. A view that is absent, or a
 * pager view of the wrong type, throws an exception naming the field or method.
 */
package com.sg.jallanor.activity.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class VideoSelectPreviewActivity_ViewBinding implements Unbinder {
    private VideoSelectPreviewActivity target;

    /**
     * Kept so unbind can remove each of the three listeners.
     */
    private View view7f09004d;
    private View view7f090081;
    private View view7f0900ac;

    @UiThread
    public VideoSelectPreviewActivity_ViewBinding(VideoSelectPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoSelectPreviewActivity_ViewBinding(final VideoSelectPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager_video, "field 'mPager'", ViewPager.class);
        // Each click view gets a debouncing listener that ignores rapid repeat taps. For example,
        // a double tap on finish sets the result and closes only once.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        view7f09004d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        // The delete and finish views both end the screen with RESULT_OK. Only the extra each one
        // puts in the intent tells them apart.
        view = Utils.findRequiredView(source, R.id.delete_txt, "method 'onDelete'");
        view7f090081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.finish, "method 'onFinish'");
        view7f0900ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSelectPreviewActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field drops this binding's hold on the pager.
        target.mPager = null;

        view7f09004d.setOnClickListener(null);
        view7f09004d = null;
        view7f090081.setOnClickListener(null);
        view7f090081 = null;
        view7f0900ac.setOnClickListener(null);
        view7f0900ac = null;
    }
}
