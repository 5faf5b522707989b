package com.sg.jallanor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sg.jallanor.R;

/**
 * 声波线: a wave line across the view, two periods long and flat at both ends. Its height is the
 * last setWaveHeight value in percent of the view's height; every call moves the wave on a little.
 */
public class WaveLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Starts at 1 so the line is almost flat until the first setWaveHeight call.
     */
    private int mWaveHeight = 1;
    private float mPhase;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.blue));
    }

    /**
     * @param height 100 fills the view's height, 1 is almost flat
     */
    public void setWaveHeight(int height) {
        mWaveHeight = height;
        // At π/4 per call, eight calls shift the wave by one full period, which is half the view's
        // width.
        mPhase += (float) (Math.PI / 4);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // Height 200 and wave height 50 give 100 × 50 / 100 = 50 px; 100 reaches the view's top
        // and bottom.
        float amplitude = centerY * mWaveHeight / 100f;
        mPath.reset();
        mPath.moveTo(0, centerY);
        for (int x = 1; x <= width; x++) {
            // Zero at both ends, which keeps both ends of the line on the centre.
            double envelope = Math.sin(Math.PI * x / width);
            double wave = Math.sin(4 * Math.PI * x / width + mPhase);
            mPath.lineTo(x, (float) (centerY + amplitude * envelope * wave));
        }
        canvas.drawPath(mPath, mPaint);
    }
}
