package com.sg.pririlio.utils.listener;

/**
 * @describe Confirm点击事件的Lister
 */
public interface OnConfirmListener {
    /**
     * Confirm提示框，点击事件回调
     *
     * @param which  点击的选项id
     */
    void onConfirmClick(int which);

    /**
     * Confirm提示框，取消按钮点击事件回调
     *
     * @param which  点击的选项id
     */
    void onCancelClick(int which);
}
