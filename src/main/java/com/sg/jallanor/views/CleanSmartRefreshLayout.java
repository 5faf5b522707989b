/*
 * A SmartRefreshLayout that always carries a CleanCacheHeaderView, built in code in the
 * three-argument constructor that the other two delegate to.
 */
package com.sg.jallanor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CleanSmartRefreshLayout extends SmartRefreshLayout {

    CleanCacheHeaderView mHeaderView;

    public CleanSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public CleanSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView = new CleanCacheHeaderView(context);
        mHeaderView.setLayoutParams(layoutParams);
        // Index 0 puts the header ahead of any children a layout file adds after construction; the
        // header fills the width and wraps its content height.
        addView(mHeaderView, 0);
    }
}
