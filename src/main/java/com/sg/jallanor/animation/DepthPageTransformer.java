/*
 * Animates ViewPager swipes by page position: a page moving left stays opaque at full size, a page
 * coming in from the right fades in and grows from 0.75 scale in place, and pages more than one
 * width away are hidden.
 */
package com.sg.jallanor.animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {

            view.setAlpha(0); //position小于-1，即page不在当前视图中，设置透明度为0
        } else if (position <= 0) {
            //position从-1.0到0，page向左滑动
            view.setAlpha(1); //current page全屏显示
            view.setTranslationX(0); //位置归0

            view.setScaleX(1);  //恢复current page倍数为1(未缩小)
            view.setScaleY(1);

        } else if (position <= 1) {

            //position  0 - 1.滑向right page
            view.setAlpha(1 - position);
            // Shifting by -position widths cancels the pager's own scroll, so the page stays put
            // while it fades and scales. At position 0.5, alpha is 0.5, the page shifts back half
            // a width, and the scale is 0.75 + 0.25 * 0.5 = 0.875.
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setAlpha(0);   //position大于1，即滑过了current和right两个page；
        }
    }

}
