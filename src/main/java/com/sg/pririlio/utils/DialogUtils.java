/*
 * Shows toasts, confirm and alert dialogs, date and time pickers, and choice lists, and reports
 * the user's choice through the listener interfaces. The short overloads of showConfirm and
 * showAlert fill in an empty title and the default button texts, then pass everything to one full
 * version. That full version shows nothing unless the context is an Activity that is not
 * finishing. The pickers use the current system time when no start value is given, and they format
 * the picked value as a zero-padded string before calling the listener.
 */
package com.sg.pririlio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import com.sg.pririlio.utils.listener.OnAlertListener;
import com.sg.pririlio.utils.listener.OnConfirmListener;
import com.sg.pririlio.utils.listener.OnDateListener;
import com.sg.pririlio.utils.listener.OnRadioListener;
import com.sg.pririlio.utils.listener.OnTimeListener;

import java.util.Calendar;

/**
 * @describe 显示相关对话框工具
 */
public class DialogUtils {
    /*---------  Toast提示  ---------*/

    public static void showToast(Context context, String msg) {
        // Any Context works here, unlike the dialogs below, which need an Activity.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /*---------  Confirm提示  ---------*/

    /**
     * 展示Confirm提示
     *
     * @param context
     * @param message
     * @param onConfirmListener 点击事件回调
     */
    public static void showConfirm(Context context, String message, final OnConfirmListener onConfirmListener) {
        // The title is empty and both buttons use the default texts; the chain ends with
        // outsideStillClose set to false.
        showConfirm(context, "", message, "确定", "取消", onConfirmListener);
    }

    /**
     * 展示Confirm提示
     *
     * @param context
     * @param title
     * @param message
     * @param onConfirmListener 点击事件回调
     */
    public static void showConfirm(Context context, String title, String message, final OnConfirmListener onConfirmListener) {
        showConfirm(context, title, message, "确定", "取消", onConfirmListener);
    }

    /**
     * 展示Confirm提示
     *
     * @param context
     * @param title
     * @param message
     * @param confirmBtnText  确定按钮的文字
     * @param cancelBtnText   取消按钮的文字
     * @param onConfirmListener 点击事件回调
     */
    public static void showConfirm(Context context, String title, String message, String confirmBtnText, String cancelBtnText, final OnConfirmListener onConfirmListener) {
        // Passing false means the back key and outside taps cannot close the dialog, so it closes
        // only through its two buttons.
        showConfirm(context, title, message, confirmBtnText, cancelBtnText, false, onConfirmListener);
    }

    /**
     * 展示Confirm提示
     *
     * @param context
     * @param title
     * @param message
     * @param confirmBtnText    确定按钮的文字
     * @param cancelBtnText     取消按钮的文字
     * @param outsideStillClose 点击外部是否还会关闭
     * @param onConfirmListener   点击事件回调
     */
    public static void showConfirm(Context context, String title, String message, String confirmBtnText, String cancelBtnText, boolean outsideStillClose, final OnConfirmListener onConfirmListener) {
        //不是Activity不能弹出
        if (context instanceof Activity) {
            // A finishing Activity cannot host a new dialog window, so the call returns quietly.
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else {
            // A context that is not an Activity gets no dialog and no callback, so the caller
            // receives no signal at all.
            return;
        }
        // An empty button text falls back to the default, so "" becomes "确定" or "取消"; a null text
        // is kept, because "".equals(null) is false. If outsideStillClose is true, the dialog can
        // close without calling either listener method.
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setCancelable(outsideStillClose).setPositiveButton("".equals(confirmBtnText) ? "确定" : confirmBtnText, (dialog, which) -> {
            // The listener is called before dismiss and is never null-checked, so a null
            // onConfirmListener fails on click.
            onConfirmListener.onConfirmClick(which);
            dialog.dismiss();
        }).setNegativeButton("".equals(cancelBtnText) ? "取消" : cancelBtnText, (dialog, which) -> {
            // The cancel button works like the confirm button: it calls the listener first and
            // then dismisses, passing DialogInterface.BUTTON_NEGATIVE as which.
            onConfirmListener.onCancelClick(which);
            dialog.dismiss();
        }).show();
    }

    /*---------  Alert提示  ---------*/

    public static void showAlert(Context context, String message) {
        // A null listener is allowed here because the private showAlert checks for it.
        showAlert(context, "", message, "确定", null);
    }

    public static void showAlert(Context context, String title, String message, OnAlertListener onAlertListener) {
        showAlert(context, title, message, "确定", onAlertListener);
    }

    public static void showAlert(Context context, String message, OnAlertListener onAlertListener) {
        showAlert(context, "", message, "确定", onAlertListener);
    }

    /**
     * 展示Alert提示
     *
     * @param context
     * @param title
     * @param message
     * @param confirmBtnText  确定按钮的文字
     * @param onAlertListener
     */
    private static void showAlert(Context context, String title, String message, String confirmBtnText, OnAlertListener onAlertListener) {
        //不是Activity不能弹出
        if (context instanceof Activity) {
            // This is the same Activity guard as in showConfirm.
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else {
            return;
        }
        // An alert can never be cancelled, so its one button is the only way to close it.
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setCancelable(false).setPositiveButton("".equals(confirmBtnText) ? "确定" : confirmBtnText, (dialog, which) -> {
            // The dialog is dismissed before the callback runs, the reverse of showConfirm's
            // order, and the listener is optional.
            dialog.dismiss();
            if (onAlertListener != null) {
                onAlertListener.onAlertClick(which);
            }
        }).show();
    }

    /*---------  DatePicker时间选择器  ---------*/

    public static void showDate(Context context, final OnDateListener onDateListener) {
        //获取系统时间
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, and DatePickerDialog expects a month in the same range.
        int currentMonthOfYear = calendar.get(Calendar.MONTH);
        int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(context, currentYear, currentMonthOfYear, currentDayOfMonth, onDateListener);
    }

    public static void showDate(Context context, int currentYear, int currentMonthOfYear, int currentDayOfMonth, final OnDateListener onDateListener) {
        //日期选择器
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            // The picker reports a month from 0 to 11, so it is raised by one for display. Any
            // value under 10 gets a leading zero, so picker month 2 and day 5 become the parts 03
            // and 05.
            month++;
            String date = year + "-"
                    + (month > 9 ? month : "0" + month) + "-"
                    + (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth);
            // Only showDate is called on this path; showYmd is never called here.
            onDateListener.showDate(date);
        }, currentYear, currentMonthOfYear, currentDayOfMonth);
        dialog.show();
    }

    /**
     * 展示日期选择对话框，带回调一直重复
     *
     * @param context
     * @param currentYear         传入当前时间：年
     * @param currentMonthOfYear  传入当前时间：月
     * @param currentDayOfMonth   传入当前时间：日，使其具有默认选项
     * @param onDateListener
     */
    public static void showDateByRepeat(Context context, int currentYear, int currentMonthOfYear, int currentDayOfMonth, final OnDateListener onDateListener) {
        // The set-date callback is null, so the default set action does nothing; the positive
        // button set below reads the picker itself.
        DatePickerDialog dialog = new DatePickerDialog(context, null, currentYear, currentMonthOfYear, currentDayOfMonth);
        // The negative button sends the fixed string "从不" through showDate instead of a date, so
        // listeners must accept values that are not dates.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "一直重复", (dialogInterface, which) -> onDateListener.showDate("从不"));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialogInterface, which) -> {
            // The date is read from the DatePicker here because the dialog was created without a
            // date callback.
            DatePicker datePicker = dialog.getDatePicker();
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            //返回日期
            String date = year + "-"
                    + (month + 1 > 9 ? month + 1 : "0" + (month + 1)) + "-"
                    + (day > 9 ? day : "0" + day);
            onDateListener.showDate(date);
            // showYmd receives the month starting at 0, while the string shows it starting at 1,
            // so picker month 2 appears as "03" in the string but as 2 here.
            onDateListener.showYmd(year, month, day);
        });
        dialog.show();
    }

    /*---------  TimePicker时间选择器  ---------*/

    public static void showTime(Context context, final OnTimeListener onTimeListener) {
        //获取系统时间
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour mode that the picker below is set to.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        showTime(context, currentHour, currentMinute, onTimeListener);
    }

    /**
     * 展示时间选择对话框
     *
     * @param context
     * @param currentHour   传入当前时间：时
     * @param currentMinute 传入当前时间：分，使其具有默认选项
     * @param onTimeListener
     */
    public static void showTime(Context context, int currentHour, int currentMinute, final OnTimeListener onTimeListener) {
        //时间选择器
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            // Only the minute is zero-padded, so hour 9 and minute 5 give "9:05", not "09:05".
            String time = hourOfDay + ":"
                    + (minute > 9 ? minute : "0" + minute);
            onTimeListener.showTime(time);
        }, currentHour, currentMinute, true);
        dialog.show();
    }


    /*---------  Select单选框  ---------*/

    /**
     * 设置选择结果
     */
    public static void showRadioDialog(Context context, String title, final String[] items, int currentCheck, final OnRadioListener onRadioListener) {
        // currentCheck is the index checked when the dialog opens; -1 opens it with no item
        // checked.
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, currentCheck, (dialog, which) -> {
                    // The first tap closes the dialog, so it needs no OK button. The listener
                    // receives the item's text, not its index, so two items with the same text
                    // cannot be told apart.
                    dialog.dismiss();
                    onRadioListener.onRadioClick(items[which]);
                }).show();
    }

    /*---------  Select列表  ---------*/

    public static void showListDialog(Context context, String title, final String[] items, final OnRadioListener onRadioListener) {
        // setItems closes the dialog on tap by itself, and just like the radio dialog, it reports
        // the tapped item's text.
        new AlertDialog.Builder(context).setTitle(title).setItems(items, (dialog, which) -> onRadioListener.onRadioClick(items[which])).show();
    }

}
