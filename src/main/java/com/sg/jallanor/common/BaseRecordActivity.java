/*
 * Sets up the title bar for activities that have a TitleView. It shows the activity title and a
 * back icon, and subclasses can replace the back action or add a right-hand action by overriding
 * the hook methods.
 */
package com.sg.jallanor.common;

import android.text.TextUtils;
import android.view.View;

import com.sg.jallanor.R;
import com.sg.jallanor.views.TitleView;

public abstract class BaseRecordActivity extends BaseActivity {



    protected TitleView mTitleView;
    @Override
    public void initTitleBar() {
        mTitleView = findViewById(R.id.title_view);

        if (mTitleView != null) {
            mTitleView.setCenterText(getTitle());
            mTitleView.setLeftImageResource(R.drawable.common_back_selector);
            mTitleView.getLeftLayout().setOnClickListener(view -> {
                // Subclasses that return true from needRealizeLeftClick get leftClick instead of
                // the default goBack.
                if (needRealizeLeftClick()) {
                    leftClick();
                } else {
                    goBack();
                }
            });
            mTitleView.setRightText(rightText());
            // The right click listener is attached only when the text is non-empty. rightText is
            // called twice, so it should return the same value each time.
            if (!TextUtils.isEmpty(rightText())){
                mTitleView.getRightLayout().setOnClickListener(view -> rightOnClick());
            }
        }
    }

    public String rightText() {
        return "";
    }


    public void rightOnClick(){

    }
    public  boolean needRealizeLeftClick(){
        return false;
    }


    public void leftClick(){

    }
}
