/*
 * Wires VideoActivity's grid, confirm and preview views to its fields and click methods, and
 * releases them in unbind. Each view is looked up by id and checked for type. A missing or
 * mismatched view throws, with a message naming the field or method it was needed for.
 */
package com.sg.jallanor.activity.record;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.jallanor.R;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    /**
     * Views whose listeners unbind must detach.
     */
    private View view7f09006c;
    private View view7f09010c;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;

        View view;
        target.mVideoGV = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoGV'", GridView.class);
        // The confirm view backs one field and two click methods, so a single listener calls both
        // of them.
        view = Utils.findRequiredView(source, R.id.confirm_photo_btn, "field 'mConfirmButton', method 'onSelectVideo', and method 'onSelect'");
        target.mConfirmButton = Utils.castView(view, R.id.confirm_photo_btn, "field 'mConfirmButton'", TextView.class);
        view7f09006c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onSelectVideo runs first and onSelect second, on every debounced tap.
                target.onSelectVideo();
                target.onSelect();
            }
        });
        view = Utils.findRequiredView(source, R.id.preview_btn, "field 'mPreviewButton' and method 'onPreview'");
        target.mPreviewButton = Utils.castView(view, R.id.preview_btn, "field 'mPreviewButton'", TextView.class);
        view7f09010c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreview();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoGV = null;
        target.mConfirmButton = null;
        target.mPreviewButton = null;

        view7f09006c.setOnClickListener(null);
        view7f09006c = null;
        view7f09010c.setOnClickListener(null);
        view7f09010c = null;
    }
}
