/*
 * Fixes the order of setup steps in onCreate for every subclass and forwards permission results to
 * PermissionUtil. Subclasses supply a layout id, read their extras and bind data. windowMode and
 * initTitleBar are optional hooks that do nothing here.
 */
package com.sg.jallanor.common;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sg.pririlio.BaseApplication;
import com.sg.pririlio.permission.PermissionUtil;
import com.sg.pririlio.utils.JumpUtils;

import butterknife.ButterKnife;

/**
 * 页面基类：窗口设置 → 布局 → 绑定控件 → 读取参数 → 标题栏 → 数据
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowMode();
        // 0表示没有布局
        if (layoutId() != 0) {
            // layoutId is called twice, so it should return the same value each time.
            setContentView(layoutId());
        }
        // Runs after setContentView so the views to bind already exist.
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // Subclasses always get a non-null Bundle, empty when the intent carries no extras.
        initBundle(extras == null ? new Bundle() : extras);
        initTitleBar();
        bindData();
    }

    protected abstract int layoutId();

    protected abstract void initBundle(Bundle bundle);

    protected abstract void bindData();

    /**
     * 设置窗口样式，在setContentView之前调用
     */
    public void windowMode() {
    }

    public void initTitleBar() {
    }

    /**
     * 关闭当前页面（带返回动画）
     */
    public void goBack() {
        JumpUtils.finish(this);
    }

    /**
     * 关闭当前页面及其下面的count-1个页面
     */
    public void goBack(int count) {
        // Example: count 3 passes 2 to finishBelow, and goBack then closes this page as well.
        BaseApplication.getApp().getActivityManager().finishBelow(this, count - 1);
        goBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
