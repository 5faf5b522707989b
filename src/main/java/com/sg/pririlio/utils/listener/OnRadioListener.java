package com.sg.pririlio.utils.listener;

/**
 * @describe Select点击事件的Lister
 */
public interface OnRadioListener {
    /**
     * 展示Radio单选框的点击事件
     *
     * @param data 选项名称
     */
    void onRadioClick(String data);
}
