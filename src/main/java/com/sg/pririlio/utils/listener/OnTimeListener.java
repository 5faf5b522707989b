package com.sg.pririlio.utils.listener;

/**
 * @describe 时间选择器返回时间
 */
public interface OnTimeListener {
    /**
     * 展示Time时间选择器的时间
     *
     * @param time 时间
     */
    void showTime(String time);
}
