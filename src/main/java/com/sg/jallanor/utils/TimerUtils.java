/*
 * Counts whole seconds on a background Timer and shows the running total as hh:mm:ss in a
 * TextView. Each tick posts a message to a Handler, which updates the view on the thread that
 * built the instance. The tick then raises the shared count and calls the stop callback when the
 * count reaches the limit from setCount(), or 60 when that limit is 0. startTimer() begins ticking
 * after one second, stopTimer() cancels the Timer and its task, and resetTimer() also zeroes the
 * count.
 */
package com.sg.jallanor.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
    private static final int UPDATE_TEXT_VIEW = 0;
    /**
     * The elapsed count is static, so every TimerUtils instance shares it; the limit is each instance's own.
     */
    private static String TAG = "<<<";

    /**
     * volatile so that the Handler's thread sees increments made on the Timer thread.
     */
    private static volatile long count = 0;
    private static int delay = 1000;
    private static int period = 1000;
    /**
     * Tick limit; 0 selects the default of 60.
     */
    private long defaultCount = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    TextView mTextView;
    private Handler mHandler = null;

    @SuppressLint("HandlerLeak")
    public TimerUtils(TextView textView) {
        mTextView = textView;
        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // constructor must run on a thread that has one, normally the main thread, where setText
        // is allowed.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_TEXT_VIEW:
                        updateTextView();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Uses integer division; for example, a count of 3725 gives 1, 125/60=2 and 5, shown as
     * "01:02:05".
     */
    private void updateTextView() {
        long count = TimerUtils.count;
        DecimalFormat df = new DecimalFormat("00");
        String hour = df.format(count / 3600);
        String minute = df.format(count % 3600 / 60);
        String second = df.format(count % 60);
        String text = hour + ":" + minute + ":" + second;
        mTextView.setText(text);
    }

    public void setCount(long value) {
        defaultCount = value;
    }

    public void startTimer(final onStopCallback callback) {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    //UI线程
                    sendMessage(UPDATE_TEXT_VIEW);
                    count++;
                    // The callback fires only on the tick where count equals the limit exactly,
                    // and it does not cancel the Timer; a count already past the limit, such as
                    // one carried over without resetTimer(), never matches.
                    if (defaultCount != 0) {
                        if (count == defaultCount) {
                            callback.stop();
                        }
                    } else {
                        if (count == 60) {
                            callback.stop();
                        }
                    }
                }
            };
        }

        if (mTimer != null) {
            // Timer.schedule throws if the task is already scheduled or the Timer was cancelled,
            // so call stopTimer() before starting again.
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * Both objects are cancelled and nulled so the next startTimer() creates new ones; count is
     * kept, which allows a pause and resume.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Zeroes the static count, which affects every instance.
     */
    public void resetTimer() {
        stopTimer();
        count = 0;
    }

    public interface onStopCallback {
        void stop();
    }

    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    public long getCount() {
        return count;
    }
}
