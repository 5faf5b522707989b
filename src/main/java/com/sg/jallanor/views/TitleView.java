/*
 * A title bar with left, center and right slots, inflated from common_top_views. It starts with
 * the left image and center text shown, the left text hidden and the whole right slot hidden. Each
 * left or right setter writes its content, shows that view and its slot, and hides the other view
 * in the same slot, so each side shows whichever of image or text was set last. Center text given
 * as a CharSequence is cut to ten characters plus "...". The left and right containers are exposed
 * through getters, and the bar background can be replaced.
 */
package com.sg.jallanor.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sg.jallanor.R;

public class TitleView extends RelativeLayout {
    /**
     * Root bar container; its background is what setBarBackground replaces.
     */
    private RelativeLayout parentLayout;
    private RelativeLayout mLeftLayout;
    private RelativeLayout mRightLayout;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private TextView mLeftText;
    private TextView mRightText;
    private TextView mCenterText;
    private Context mContext;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The attributes are passed only to the superclass; no custom attributes are read here.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_top_views, this, true);
        parentLayout = rootView.findViewById(R.id.bar_layout);
        mLeftLayout = rootView.findViewById(R.id.left_layout);
        mRightLayout = rootView.findViewById(R.id.right_layout);
        mLeftImage = rootView.findViewById(R.id.left_image);
        mRightImage = rootView.findViewById(R.id.right_image);
        mLeftText = rootView.findViewById(R.id.left_text);
        mRightText = rootView.findViewById(R.id.right_text);
        mCenterText = rootView.findViewById(R.id.center_text);
        initStatus();
    }

    /**
     * mLeftLayout's visibility is not touched here, so it keeps whatever the inflated layout
     * declares until a left setter runs.
     */
    private void initStatus() {
        mLeftImage.setVisibility(VISIBLE);
        mLeftText.setVisibility(GONE);
        mRightLayout.setVisibility(GONE);
        mCenterText.setVisibility(VISIBLE);
    }

    /**
     * Sets the image content, unlike setLeftImage(int), which sets the view's background.
     */
    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
        mLeftImage.setVisibility(VISIBLE);
        mLeftLayout.setVisibility(VISIBLE);
        mLeftText.setVisibility(GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setLeftImage(Drawable drawable) {
        mLeftImage.setImageDrawable(drawable);
        mLeftImage.setVisibility(VISIBLE);
        mLeftLayout.setVisibility(VISIBLE);
        mLeftText.setVisibility(GONE);
    }

    /**
     * Sets the background, so an image set earlier through setLeftImageResource stays and is drawn
     * over it.
     */
    public void setLeftImage(int background) {
        mLeftImage.setBackgroundResource(background);
        mLeftImage.setVisibility(VISIBLE);
        mLeftLayout.setVisibility(VISIBLE);
        mLeftText.setVisibility(GONE);
    }


    public void setLeftText(String leftText) {
        mLeftText.setText(leftText);
        mLeftText.setVisibility(VISIBLE);
        mLeftLayout.setVisibility(VISIBLE);
        mLeftImage.setVisibility(GONE);
    }

    /**
     * An icon of 0 means no icon: null is passed, which also clears any left compound drawable set
     * by an earlier call.
     */
    public void setLeftText(String leftText, int icon) {
        mLeftText.setText(leftText);
        Drawable drawable = null;
        if (icon != 0) {
            drawable = getResources().getDrawable(icon);
        }
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mLeftText.setVisibility(VISIBLE);
        mLeftLayout.setVisibility(VISIBLE);
        mLeftImage.setVisibility(GONE);
    }

    public void setLeftText(int leftText) {
        mLeftText.setText(leftText);
        mLeftText.setVisibility(VISIBLE);
        mLeftLayout.setVisibility(VISIBLE);
        mLeftImage.setVisibility(GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setRightImage(Drawable drawable) {
        mRightImage.setImageDrawable(drawable);
        mRightImage.setVisibility(VISIBLE);
        mRightLayout.setVisibility(VISIBLE);
        mRightText.setVisibility(GONE);
    }

    public void setRightImage(int background) {
        mRightImage.setBackgroundResource(background);
        mRightImage.setVisibility(VISIBLE);
        mRightLayout.setVisibility(VISIBLE);
        mRightText.setVisibility(GONE);
    }

    public void setRightText(String rightText) {
        mRightText.setText(rightText);
        mRightText.setVisibility(VISIBLE);
        mRightLayout.setVisibility(VISIBLE);
        mRightImage.setVisibility(GONE);
    }

    /**
     * Changes only the color; visibility and the current text are left as they are.
     */
    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setRightText(int rightText) {
        mRightText.setText(rightText);
        mRightText.setVisibility(VISIBLE);
        mRightLayout.setVisibility(VISIBLE);
        mRightImage.setVisibility(GONE);
    }

    /**
     * Texts longer than ten characters are truncated, e.g. "Hello World Title" (17) becomes "Hello
     * Worl..."; exactly ten are kept whole. The concatenation produces a plain String, so styling
     * spans on the first ten characters are dropped.
     */
    public void setCenterText(CharSequence centerText) {
        if (centerText.length() > 10) {
            mCenterText.setText(centerText.subSequence(0, 10) + "...");
        } else {
            mCenterText.setText(centerText);
        }
        mCenterText.setVisibility(VISIBLE);
    }

    /**
     * A resource string is shown in full, without the ten-character cut.
     */
    public void setCenterText(int centerText) {
        mCenterText.setText(centerText);
        mCenterText.setVisibility(VISIBLE);
    }

    /**
     * Returns the container itself, so callers can change it directly.
     */
    public RelativeLayout getLeftLayout() {
        return mLeftLayout;
    }

    public RelativeLayout getRightLayout() {
        return mRightLayout;
    }

    public void setBarBackground(int resId) {
        parentLayout.setBackgroundResource(resId);
    }
}
