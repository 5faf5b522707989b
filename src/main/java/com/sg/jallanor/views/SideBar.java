/*
 * Draws the letters set by setLetter in equal-height rows down the view and maps the finger's y to
 * a row. On entering a new row it stores that row in mChoose, tells the listener, asks
 * CenterCharWindow to show the letter and redraws, so the row turns blue. Lifting or cancelling
 * the gesture resets mChoose to -1, clears the window and redraws every row grey.
 */
package com.sg.jallanor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sg.jallanor.R;

/**
 * 字母索引条: the letters in a column. Touching reports the letter under the finger and shows it
 * large in the middle of the screen (CenterCharWindow) until the finger is lifted.
 */
public class SideBar extends View {

    private String[] mLetters = new String[0];
    private OnTouchingLetterChangedListener mListener;
    /**
     * Index of the highlighted row, or -1 when no finger is down. onDraw colours this row, and
     * onTouchEvent compares against it, so moving within the same row triggers nothing.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLetter(String[] letters) {
        mLetters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) mLetters.length;
        // ascent is negative and descent is positive, so this shift moves the baseline down until
        // the middle of the text sits on the middle of the row; for example, ascent -11 and
        // descent 3 give a shift of 4.
        float baselineShift = -(mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? ContextCompat.getColor(getContext(), R.color.blue) : Color.GRAY);
            canvas.drawText(mLetters[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + baselineShift, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            CenterCharWindow.getInstance(getContext(), this).clear();
            invalidate();
            return true;
        }
        // Row under the finger: with a height of 260 and 26 letters, y = 55 gives 5.5, which the
        // cast cuts to 5, the sixth letter. A finger just above the top gives a small negative
        // that the cast turns into 0. A y at or past the bottom gives an index that the check
        // below drops, and so does any y when there are no letters.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        if (index != mChoose && index >= 0 && index < mLetters.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mLetters[index]);
            }
            CenterCharWindow.getInstance(getContext(), this).showChar(mLetters[index]);
            invalidate();
        }
        // Every event is consumed, so this view keeps getting the moves of any gesture that starts
        // on it.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
