/*
 * Hooks VoiceSpeedActivity's cancel view and its six speed views to the matching click methods,
 * and removes those hooks in unbind. The activity has no bound fields, so the binding only keeps
 * views to detach later. A lookup throws, naming the intended method, when its id is missing from
 * the layout. Every view gets its own debouncing listener, which ignores rapid repeat taps. That
 * way a double tap on a speed sets the result and closes the screen just once.
 */
package com.sg.jallanor.activity.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class VoiceSpeedActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the binding as already released.
     */
    private VoiceSpeedActivity target;

    /**
     * One field per click view, seven in all, kept so unbind can remove each listener.
     */
    private View view7f090057;
    private View view7f090166;
    private View view7f090165;
    private View view7f090164;
    private View view7f090163;
    private View view7f090162;
    private View view7f090161;

    @UiThread
    public VoiceSpeedActivity_ViewBinding(VoiceSpeedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoiceSpeedActivity_ViewBinding(final VoiceSpeedActivity target, View source) {
        this.target = target;

        View view;
        // The order in which listeners are registered does not change behavior. Each view calls
        // exactly one method on the activity.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        view7f090057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        // For example, a tap on speed_2 runs onSpeed2, which returns 2f as voiceSpeed and closes
        // the screen.
        view = Utils.findRequiredView(source, R.id.speed_2, "method 'onSpeed2'");
        view7f090166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed2();
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_1_5, "method 'onSpeed15'");
        view7f090165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed15();
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_1_25, "method 'onSpeed125'");
        view7f090164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed125();
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_1, "method 'onSpeed1'");
        view7f090163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed1();
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_0_75, "method 'onSpeed075'");
        view7f090162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed075();
            }
        });
        // The last view registered maps to the slowest speed: a tap here returns 0.5f.
        view = Utils.findRequiredView(source, R.id.speed_0_5, "method 'onSpeed05'");
        view7f090161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed05();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // No local copy of target is kept, since the activity has no bound fields to clear. A
        // second call still throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Each listener is removed, and its view reference dropped, so the views no longer call
        // into the released activity.
        view7f090057.setOnClickListener(null);
        view7f090057 = null;
        view7f090166.setOnClickListener(null);
        view7f090166 = null;
        view7f090165.setOnClickListener(null);
        view7f090165 = null;
        view7f090164.setOnClickListener(null);
        view7f090164 = null;
        view7f090163.setOnClickListener(null);
        view7f090163 = null;
        view7f090162.setOnClickListener(null);
        view7f090162 = null;
        view7f090161.setOnClickListener(null);
        view7f090161 = null;
    }
}
