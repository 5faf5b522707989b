package com.sg.pririlio.utils.listener;

/**
 * @describe Alert点击事件的Lister
 */
public interface OnAlertListener {
    /**
     * Alert提示框，点击事件回调
     *
     * @param which  点击的选项id
     */
    void onAlertClick(int which);
}
