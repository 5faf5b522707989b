package com.sg.pririlio.utils.listener;

/**
 * @describe 日期选择器返回时间
 */
public interface OnDateListener {

    /**
     * 展示Date日期选择器的日期
     *
     * @param date 日期
     */
    void showDate(String date);

    /**
     * 日期，月份从0开始（0至11）
     *
     * @param year
     * @param month
     * @param day
     */
    void showYmd(int year, int month, int day);
}
