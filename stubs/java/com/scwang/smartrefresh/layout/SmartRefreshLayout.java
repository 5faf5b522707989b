/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: holds
 * a header (its InternalAbstract child, kept above the top edge) and one content view. Dragging the
 * content down past the header's height and letting go refreshes: the header hears every state
 * change and the OnRefreshListener is called; finishRefresh() lets the header finish and springs
 * back. Only pull-down refresh is done.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Pixels the content moves per pixel of finger travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final long SPRING_MS = 250;

    private final int mTouchSlop;
    private InternalAbstract mHeader;
    private View mContent;
    private OnRefreshListener mOnRefreshListener;
    private RefreshState mState = RefreshState.None;
    private float mDownY;
    private float mOffset;
    private ValueAnimator mAnimator;

    /**
     * Only this constructor is given; the library also has (Context) and (Context, AttributeSet),
     * the latter being the one layout inflation calls.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Pull-up loading is not part of this stand-in, so it stays off whatever is passed. */
    public void setEnableLoadMore(boolean enabled) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mHeader.onFinish(this, true);
        postDelayed(() -> {
            setState(RefreshState.None);
            animateOffset(0);
        }, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof InternalAbstract) {
                mHeader = (InternalAbstract) child;
            } else {
                mContent = child;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            // The header ends at the top edge, out of sight (clipped) until the content is pulled.
            int childTop = child == mHeader ? top - height : top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == RefreshState.None
                && ev.getY() - mDownY > mTouchSlop && !mContent.canScrollVertically(-1)) {
            // A downward drag on content already at its top becomes a pull.
            mDownY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshFinish) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, (event.getY() - mDownY) * DRAG_RATE));
                if (mOffset == 0) {
                    setState(RefreshState.None);
                } else if (mOffset >= mHeader.getHeight()) {
                    setState(RefreshState.ReleaseToRefresh);
                } else {
                    setState(RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    // Held with the whole header showing while the refresh runs.
                    setState(RefreshState.Refreshing);
                    animateOffset(mHeader.getHeight());
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    setState(RefreshState.None);
                    animateOffset(0);
                }
                return true;
        }
        return false;
    }

    private void setState(RefreshState state) {
        if (state != mState) {
            RefreshState oldState = mState;
            mState = state;
            mHeader.onStateChanged(this, oldState, state);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mHeader.setTranslationY(offset);
        mContent.setTranslationY(offset);
    }

    private void animateOffset(float to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(SPRING_MS);
        mAnimator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        mAnimator.start();
    }
}
