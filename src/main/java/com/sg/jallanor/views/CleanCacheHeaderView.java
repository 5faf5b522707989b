/*
 * Supplies a pull-down header for a SmartRefreshLayout whose only content is one TextView. The
 * refresh layout calls onStateChanged as the gesture moves through its states, and the header
 * swaps the text to the matching public string; onFinish sets how long the header lingers after
 * the refresh ends.
 */
package com.sg.jallanor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.sg.jallanor.R;

/**
 * 自定义头部刷新栏
 *
 */
public class CleanCacheHeaderView extends InternalAbstract {

    /**
     * These strings are public and not final, so changing them affects the next state change of
     * every header.
     */
    public static String REFRESH_HEADER_PULLING = "松手清空翻译记录";
    public static String REFRESH_HEADER_LOADING = "正在删除";
    public static String REFRESH_HEADER_RELEASE = "松手清空翻译记录";

    private TextView mTitleText;

    public CleanCacheHeaderView(Context context) {
        this(context, null);
    }

    public CleanCacheHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanCacheHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.list_clean_cache_header_view,this);
        mTitleText = findViewById(R.id.txt);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        super.onFinish(refreshLayout, success);
        // 500 is the delay in milliseconds the refresh layout waits before closing the header.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States other than the three listed leave the current text unchanged.
        switch (newState){
            case PullDownToRefresh:
                mTitleText.setText(REFRESH_HEADER_PULLING);
                break;
            case Refreshing:
                mTitleText.setText(REFRESH_HEADER_LOADING);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
        }
    }
}
