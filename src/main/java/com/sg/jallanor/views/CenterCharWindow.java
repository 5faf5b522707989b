/*
 * Shows a short piece of text in a popup centred over a given view and hides it half a second
 * after the last clear call. One static instance is shared: getInstance builds it on first use,
 * and showChar updates and shows it. Each clear call restarts a 500 ms delayed message, after
 * which DismissHandler destroys the window and resets the instance to null, so the next
 * getInstance builds a fresh one.
 */
package com.sg.jallanor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sg.jallanor.R;

import java.lang.ref.WeakReference;

public class CenterCharWindow extends PopupWindow {
    private static CenterCharWindow instance;
    private DismissHandler dismissHandler;
    private static final int MSG_DISMISS = 945;

    private View relativeView;
    private Context context;

    private TextView charTv;

    private CenterCharWindow(Context context, View relativeView) {
        this.context = context;
        this.relativeView = relativeView;
        // The context must be an Activity, or this cast throws ClassCastException.
        dismissHandler = new DismissHandler((Activity) context);
        initView();
    }

    /**
     * Once an instance exists, later context and view arguments are ignored until destroy clears
     * it.
     */
    public static CenterCharWindow getInstance(Context context, View view) {
        if (instance == null) {
            instance = new CenterCharWindow(context, view);
        }
        return instance;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_center_char_view, null);
        charTv = view.findViewById(R.id.show_char_tv);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        setBackgroundDrawable(dw);
    }

    /**
     * str must not be null; a string longer than one character is drawn at size 30, and a single
     * character at size 60.
     */
    public void showChar(String str) {
        if (charTv != null) {
            if (str.length() > 1) {
                charTv.setTextSize(30);
            } else {
                charTv.setTextSize(60);
            }
            charTv.setText(str);
            if (relativeView != null) {
                if (!instance.isShowing()) {
                    new Handler().post(() -> instance.showAtLocation(relativeView, Gravity.CENTER, 0, 0));
                }
            }
        }
    }

    private void destroy() {
        if (instance.isShowing()) {
            instance.dismiss();
        }
        charTv = null;
        instance = null;
    }

    public void clear(){
        if (dismissHandler.hasMessages(MSG_DISMISS)) {
            dismissHandler.removeMessages(MSG_DISMISS);
        }
        // Dropping any pending message first means repeated calls keep pushing the dismissal back,
        // e.g. calls at 0 and 300 ms dismiss the window at 800 ms.
        dismissHandler.sendEmptyMessageDelayed(MSG_DISMISS, 500);
    }

    static class DismissHandler extends Handler {
        WeakReference<Activity> weakReference;

        DismissHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Skips the dismissal once the activity has been garbage-collected.
            if (null != weakReference.get()) {
                if (msg.what == MSG_DISMISS) {
                    //销毁当前弹出框
                    if (instance != null) {
                        instance.destroy();
                    }
                }
            }
        }

    }
}
