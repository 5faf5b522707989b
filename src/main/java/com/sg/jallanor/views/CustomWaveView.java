package com.sg.jallanor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sg.jallanor.R;

import java.util.LinkedList;

/**
 * 录音波形: keeps the most recent levels and draws them as bars centred on the middle line, the
 * newest on the right; older bars drop off the left edge.
 */
public class CustomWaveView extends View {

    private final LinkedList<Integer> mLevels = new LinkedList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;
    private final float mBarGap;

    public CustomWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2, a 6px bar plus a 4px gap takes 10px.
        mBarWidth = 3 * density;
        mBarGap = 2 * density;
        mPaint.setColor(ContextCompat.getColor(context, R.color.blue));
    }

    /**
     * @param level bar height in pixels (the recorder's volume × 3), cut to the view's height
     */
    public void addData(int level) {
        mLevels.addLast(level);
        // Keeps only as many levels as bars fit across the width. Before layout the width is 0, so
        // one level is kept.
        int max = Math.max(1, (int) (getWidth() / (mBarWidth + mBarGap)));
        while (mLevels.size() > max) {
            mLevels.removeFirst();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float right = getWidth();
        // Draws newest first from the right edge, stepping left by bar width plus gap each time.
        for (int i = mLevels.size() - 1; i >= 0; i--) {
            // At least one bar width high, so silence still shows a dotted line.
            float half = Math.max(mBarWidth, Math.min(mLevels.get(i), getHeight())) / 2f;
            canvas.drawRect(right - mBarWidth, centerY - half, right, centerY + half, mPaint);
            right -= mBarWidth + mBarGap;
        }
    }
}
