/*
 * After the children are drawn, paints the adapter's header view for the first visible section on
 * top of them. That view is rebuilt, reusing the previous one, only when the section changes, and
 * it is measured to the list width. Nothing is pinned unless getAdapter returns a
 * BaseSectionedAdapter itself, which stops being true once ListView wraps the adapter for header
 * or footer views.
 */
package com.sg.jallanor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that, with a BaseSectionedAdapter, keeps the header of the first visible section pinned
 * at its top; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    private View mHeader;
    private int mHeaderSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof BaseSectionedAdapter) || getChildCount() == 0) {
            return;
        }
        BaseSectionedAdapter adapter = (BaseSectionedAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        int section = adapter.getSectionForPosition(first);
        if (section != mHeaderSection) {
            mHeader = adapter.getSectionHeaderView(section, mHeader, this);
            mHeaderSection = section;
            ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
            // A positive layout height is used exactly; otherwise the header is measured to its
            // content.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec);
            mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
        }
        int offset = 0;
        // Child 0 is the first visible row, so the search starts at 1. Example: with header height
        // 48 and the next header's top at 30, the offset is −18.
        for (int i = 1; i < getChildCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < mHeader.getHeight()) {
                    offset = top - mHeader.getHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        mHeader.draw(canvas);
        canvas.restore();
    }
}
