/*
 * Draws a horizontally scrolling waveform strip that tracks audio playback. setDuration posts
 * init() to the view's queue, so it runs once the view has a measured width. init() works out the
 * bar geometry, then fills one placeholder weight per bar on a thread pool, and a Handler redraws
 * as the values arrive. setSoundFile either switches to placeholder data (null) or builds
 * normalized frame heights at five zoom levels. onDraw draws only after setPrepareState(true), and
 * setCurrentTime scrolls the strip in proportion to elapsed time.
 */
package com.sg.jallanor.views.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sg.jallanor.R;
import com.sg.jallanor.utils.EasyUtils;
import com.sg.jallanor.utils.pool.ThreadPoolFactory;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AudioProgressBarDrag extends View {

    public interface AudioDragListener {
        /**
         * 进度条被拖动回调
         * @param isDrag
         */
        void onDragCallBack(boolean isDrag);
    }

    public interface AudioDragDistanceListener {
        /**
         * 进度条被拖动回调
         * @param move 上一次坐标与这次移动距离
         * @param distance 自第一次坐标距离移动总距离
         */
        void onDragDistance(int move, int distance);
    }

    private Paint barPaint;
    private Random random;
    private float rawX, rawY;
    private Context mContext;
    private float[] totalLines;
    private float downY, progressX;
    /**
     * distance is cleared by reset(); count tallies finished placeholder tasks for the Handler;
     * speed feeds initSize's bar-to-time scale.
     */
    private int barPadding, speed, count, distance, currentDis;
    private Scroller mScroller;
    private GestureDetector mygesture;
    private float mOffset;
    private static final int DEFAULT_BAR_WIDTH = 1;
    private static final float DEFAULT_BAR_RATE = 0.2f;
    private float barWidth, barWidthFull, barWidthHalf;
    private int barCount;
    private int barColor;
    private Timer timer;
    private TimerTask task;
    private SoundFile mSoundFile;


    private int mNumZoomLevels;
    private int mSampleRate;
    private int mSamplesPerFrame;
    private double[][] mValuesByZoomLevel;
    private double[] mZoomFactorByZoomLevel;
    private int[] mLenByZoomLevel;
    private int[] mHeightsAtThisZoomLevel;
    private int mZoomLevel;
    private boolean mInitialized;
    private long duration;

    /**
     * 静息时的频断权重值
     */
    private float[] waveWeight = {0.3f, 0.2f, 0.21f, 0.22f, 0.23f, 0.24f, 0.3f, 0.25f, 0.26f, 0.27f, 0.28f, 0.29f, 0.3f};

    public AudioProgressBarDrag(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AudioProgressBarDrag(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioProgressBarDrag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        this.random = new Random();
        this.speed = 15;//一个像素点代表多少微妙
        barColor = getResources().getColor(R.color.blue);
        setClickable(true);
        // Vertical inset that drawLines keeps above and below every placeholder bar.
        barPadding = EasyUtils.dip2px(mContext, 25);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(EasyUtils.dip2px(getContext(), 2));
        linePaint.setColor(barColor);
    }

    public void reset() {
        distance = 0;
        // Rewinds the strip to its first bar; both setCurrentTime and drawLines read position from
        // scrollX.
        scrollTo(0, 0);
    }

    private Paint linePaint;
    private boolean isPrepare;

    public void setPrepareState(boolean isPrepare) {
        this.isPrepare = isPrepare;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        //记住必须使用post方法，把init()方法放入主线程队列
        post(() -> {
            init();
        });
    }

    private boolean useFalseData = false;

    /**
     * 初始化真实频谱图，
     * 获取奇偶帧数据
     *
     * @param mSoundFile 音频数据，为 null 时使用随机波形
     */
    public void setSoundFile(SoundFile mSoundFile) {
        // A null file only sets the flag; a file and zoom tables set earlier stay in place.
        if (mSoundFile == null) {
            useFalseData = true;
        } else {
            useFalseData = false;
            this.mSoundFile = mSoundFile;
            mSampleRate = this.mSoundFile.getSampleRate();
            mSamplesPerFrame = this.mSoundFile.getSamplesPerFrame();
            computeDoublesForAllZoomLevels();
            // Cleared so that drawReallyLines rebuilds the pixel heights, with the current
            // measured height, on its next pass.
            mHeightsAtThisZoomLevel = null;
        }

        invalidate();
    }

    private int viewHeight, viewWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cached every frame because drawLines scales bar ends by viewHeight.
        getViewData();
        if (isPrepare) {
            // A zero duration or a null mCurData means init() has not run yet, so neither drawing
            // path has geometry or barPaint.
            if (duration == 0 || mCurData == null) {
                return;
            }
            if (!useFalseData && mSoundFile == null) {
                return;
            }
            if (useFalseData) {
                drawLines(canvas);
            } else {
                drawReallyLines(canvas);
            }
        }


    }

    /**
     * 画参考线
     *
     * @param canvas 画板
     */
    private void drawReallyLines(Canvas canvas) {
        if (mHeightsAtThisZoomLevel == null)
            computeIntsForThisZoomLevel();

        canvas.save();

        // Both marker bitmaps are decoded again on each draw.
        Bitmap start = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ic_aea_select_start_time);
        Bitmap end = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ic_aea_select_end_time);


        // 画上面的线
        canvas.drawLine((getMeasuredWidth() - 760) / 2 - 40, EasyUtils.dip2px(mContext, 21),
                (getMeasuredWidth() - 760) / 2 + 760, EasyUtils.dip2px(mContext, 21), barPaint);

        // 画下面的线
        canvas.drawLine((getMeasuredWidth() - 760) / 2 - 40, EasyUtils.dip2px(mContext, 61),
                (getMeasuredWidth() - 760) / 2 + 760, EasyUtils.dip2px(mContext, 61), barPaint);

        //画入时间下标
        canvas.drawBitmap(start, (getMeasuredWidth() - 760) / 2 - 36,
                EasyUtils.dip2px(mContext, 20), new Paint());
        //画出时间下标
        canvas.drawBitmap(end, (getMeasuredWidth() - 760) / 2 + 760,
                EasyUtils.dip2px(mContext, 20), new Paint());

        //画参考线
        for (int i = 0; i < 380; i++) {
            // 380 lines spaced 2 px apart fill a 760 px band centered in the view; with width
            // 1080, (1080-760)/2 = 160, so lines run from x=160 to x=918.
            float x1 = 2 * i + (getMeasuredWidth() - 760) / 2, x2 = 2 * i + (getMeasuredWidth() - 760) / 2;
            // A jitter of 0..20 dp is added to the top end and subtracted from the bottom, so each
            // line shrinks symmetrically inside the 20–60 dp band; at 20 both ends meet at 40 dp.
            float jitter = new Random().nextInt(21);
            float x3 = 20 + jitter;
            float y3 = 60 - jitter;
            canvas.drawLine(x1, EasyUtils.dip2px(mContext, x3), x2,
                    EasyUtils.dip2px(mContext, y3), barPaint);
        }

        canvas.restore();
    }


    public void setCurrentTime(int msec) {
        // The position becomes a pixel offset over the full strip of size bars; e.g. msec 45000,
        // size 2000, barWidthFull 3, duration 90000 gives 45000*2000*3/90000 = 3000 px.
        int disX = (int) (msec * size * barWidthFull / duration);
        this.scrollTo(disX, 0);
        invalidate();
    }


    private void drawLines(Canvas canvas) {
        canvas.save();
        // The translate cancels the scroll, so bars are laid out from the left edge while start
        // picks which data they show.
        canvas.translate(getScrollX(), 0);
        // First visible bar index; scrollX 300 with barWidthFull 3 gives bar 100, clamped to
        // 0..size.
        int start = (int) (getScrollX() / barWidthFull);
        if (start < 0) start = 0;
        else if (start > size) start = (int) size;
        // While a full screen of bars remains after start, barCount bars are drawn; near the end
        // only size - start remain, e.g. size 2000, start 1800 gives 200.
        boolean isScrolling = start + barCount < size;
        int end;
        if (isScrolling) end = barCount;
        else end = (int) size - start;
        // The leftover pixels of scroll inside one bar shift every bar left by a fraction of its
        // width, so scrolling moves smoothly between whole-bar steps.
        int scaleFraction = (int) (getScrollX() % barWidthFull);
        for (int i = 0; i < end; i++) {
            float x1 = i * barWidthFull - (scaleFraction * barWidthFull / 10);
            // Weights of 0.2–0.3 push the top end down from the top edge; y2 mirrors it about the
            // vertical center.
            float y1 = mCurData[i + start] * viewHeight + barPadding;
            //和水平对称的波形
            float y2 = viewHeight - mCurData[i + start] * viewHeight - barPadding;
            //画上面对称的线
            canvas.drawLine(x1, y1, x1, y2, barPaint);
        }
        canvas.restore();

    }

    private long size;

    private float[] mCurData;

    private void getViewData() {
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

    }

    private void init() {
        // Runs only once: after success barCount is non-zero, and a zero width means layout has
        // not happened yet, in which case nothing is set.
        if (barCount == 0 && getMeasuredWidth() != 0) {
            float density = getContext().getResources().getDisplayMetrics().density;
            barWidth = DEFAULT_BAR_WIDTH * density;
            // e.g. width 1080 at density 3: barWidth 3, barCount 360 (already even), barWidthFull
            // 3.0, stroke barWidth 0.6 (20% of the slot), barWidthHalf 0.3.
            barCount = (int) (getMeasuredWidth() / barWidth);
            // Rounded up to an even count.
            if (barCount % 2 != 0) {
                barCount++;
            }
            barWidthFull = getMeasuredWidth() / (float) barCount;
            barWidth = getMeasuredWidth() / (float) barCount * DEFAULT_BAR_RATE;
            barWidthHalf = barWidth / 2;
            setPaint(barWidth);
            initSize();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // count is never reset, so these redraw limits apply across the view's whole life.
            count++;
            if (count <= barCount) {
                invalidate();
            }
            // One last redraw when the final placeholder task reports in.
            if (count == mCurData.length) {
                invalidate();
            }
        }
    };

    private void initSize() {
        // size is the number of bars for the whole duration; e.g. 15*1080 = 16200, 16200/360 = 45
        // per bar, so duration 90000 yields 2000 bars, using integer division.
        int scale = speed * getMeasuredWidth();
        if (barCount != 0)
            size = duration / (scale / barCount);
        mCurData = new float[(int) size];
        for (int i = 0; i < size; i++) {
            int finalI = i;
            ThreadPoolFactory.getCommonThreadPool().execute(() ->
            {
                // Only empty slots get a random weight from waveWeight.
                if (mCurData[finalI] == 0) {
                    mCurData[finalI] = waveWeight[random.nextInt(waveWeight.length)];
                }
                // Each task posts one message, and the Handler counts these to decide when to
                // redraw.
                handler.sendEmptyMessage(0);
            });
        }
    }


    private void setPaint(float stroke) {
        barPaint = new Paint();
        barPaint.setAntiAlias(false);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(barColor);
    }

    private void computeDoublesForAllZoomLevels() {
        int numFrames = mSoundFile.getNumFrames();
        int[] gains = mSoundFile.getFrameGains();
        double[] smoothedGains = new double[numFrames];
        // A three-frame moving average smooths the gains; the first and last frames average with
        // their single neighbour only.
        if (numFrames == 1) {
            smoothedGains[0] = gains[0];
        } else if (numFrames == 2) {
            smoothedGains[0] = gains[0];
            smoothedGains[1] = gains[1];
        } else if (numFrames > 2) {
            smoothedGains[0] =
                    (gains[0] / 2.0) +
                            (gains[1] / 2.0);
            for (int i = 1; i < numFrames - 1; i++) {
                smoothedGains[i] =
                        (gains[i - 1] / 3.0) +
                                (gains[i] / 3.0) +
                                (gains[i + 1] / 3.0);
            }
            smoothedGains[numFrames - 1] =
                    (gains[numFrames - 2] / 2.0) +
                            (gains[numFrames - 1] / 2.0);
        }

        // Make sure the range is no more than 0 - 255
        double maxSmoothedGain = 1;
        for (int i = 0; i < numFrames; i++) {
            if (smoothedGains[i] > maxSmoothedGain) {
                maxSmoothedGain = smoothedGains[i];
            }
        }
        double scaleFactor = 1;
        if (maxSmoothedGain > 255) {
            scaleFactor = 255 / maxSmoothedGain;
        }

        // Build histogram of 256 bins and figure out the new scaled max
        maxSmoothedGain = 0;
        int[] gainHist = new int[256];
        for (int i = 0; i < numFrames; i++) {
            int smoothedGain = (int) (smoothedGains[i] * scaleFactor);
            if (smoothedGain < 0)
                smoothedGain = 0;
            if (smoothedGain > 255)
                smoothedGain = 255;

            if (smoothedGain > maxSmoothedGain)
                maxSmoothedGain = smoothedGain;

            gainHist[smoothedGain]++;
        }

        // Re-calibrate the min to be 5%
        double minGain = 0;
        int sum = 0;
        // Raises minGain until at least 5% of frames lie below it; with 1000 frames it stops once
        // 50 are counted.
        while (minGain < 255 && sum < numFrames / 20) {
            sum += gainHist[(int) minGain];
            minGain++;
        }

        // Re-calibrate the max to be 99%
        sum = 0;
        // Lowers the peak past the top 1% of frames, so a few spikes do not set the scale.
        while (maxSmoothedGain > 2 && sum < numFrames / 100) {
            sum += gainHist[(int) maxSmoothedGain];
            maxSmoothedGain--;
        }
        double maxGain;
        // Quiet material gets a fixed ceiling (80 or 142) so it does not stretch to full height;
        // louder material gets 10 units of headroom.
        if (maxSmoothedGain <= 50) {
            maxGain = 80;
        } else if (maxSmoothedGain > 50 && maxSmoothedGain < 120) {
            maxGain = 142;
        } else {
            maxGain = maxSmoothedGain + 10;
        }

        // Compute the heights
        double[] heights = new double[numFrames];
        double range = maxGain - minGain;
        for (int i = 0; i < numFrames; i++) {
            double value = (smoothedGains[i] * scaleFactor - minGain) / range;
            if (value < 0.0)
                value = 0.0;
            if (value > 1.0)
                value = 1.0;
            // Squaring a value in 0..1 shrinks low levels more than high ones, e.g. 0.5 becomes
            // 0.25.
            heights[i] = (value * value);
        }
        mNumZoomLevels = 5;
        mLenByZoomLevel = new int[5];
        mZoomFactorByZoomLevel = new double[5];
        mValuesByZoomLevel = new double[5][];

        // Level 0 is doubled, with interpolated values between the real points,
        // so we have twice as many values as the original value.
        mLenByZoomLevel[0] = numFrames * 2;
        System.out.println("ssnum" + numFrames);
        mZoomFactorByZoomLevel[0] = 2.0;
        mValuesByZoomLevel[0] = new double[mLenByZoomLevel[0]];
        if (numFrames > 0) {
            mValuesByZoomLevel[0][0] = 0.5 * heights[0];
            mValuesByZoomLevel[0][1] = heights[0];
        }

        for (int i = 1; i < numFrames; i++) {
            mValuesByZoomLevel[0][2 * i] = 0.5 * (heights[i - 1] + heights[i]);
            mValuesByZoomLevel[0][2 * i + 1] = heights[i];
        }

        mLenByZoomLevel[1] = numFrames;
        mValuesByZoomLevel[1] = new double[mLenByZoomLevel[1]];
        mZoomFactorByZoomLevel[1] = 1.0;
        for (int i = 0; i < mLenByZoomLevel[1]; i++) {
            mValuesByZoomLevel[1][i] = heights[i];
        }
        // Level 2 and up are averaged down
        for (int j = 2; j < 5; j++) {
            // Each further level halves the previous one by averaging pairs; with 1000 frames the
            // lengths are 2000, 1000, 500, 250, 125.
            mLenByZoomLevel[j] = mLenByZoomLevel[j - 1] / 2;
            mValuesByZoomLevel[j] = new double[mLenByZoomLevel[j]];
            mZoomFactorByZoomLevel[j] = mZoomFactorByZoomLevel[j - 1] / 2.0;
            for (int i = 0; i < mLenByZoomLevel[j]; i++) {
                mValuesByZoomLevel[j][i] =
                        0.5 * (mValuesByZoomLevel[j - 1][2 * i] +
                                mValuesByZoomLevel[j - 1][2 * i + 1]);
            }
        }

        // Longer files start at a coarser level; 1000 frames or fewer use level 1, one value per
        // frame.
        if (numFrames > 5000) {
            mZoomLevel = 3;
        } else if (numFrames > 1000) {
            mZoomLevel = 2;
        } else if (numFrames > 300) {
            mZoomLevel = 1;
        } else {
            mZoomLevel = 1;
        }

        mInitialized = true;
    }

    /**
     * Number of values at the current zoom level; it sets the scroll range used by setCurrentTime.
     */
    public int maxPos() {
        return mLenByZoomLevel[mZoomLevel];
    }

    private void computeIntsForThisZoomLevel() {
        // Heights are scaled to just under half the view, since a bar extends both ways from the
        // center.
        int halfHeight = (getMeasuredHeight() / 2) - 1;
        mHeightsAtThisZoomLevel = new int[mLenByZoomLevel[mZoomLevel]];
        for (int i = 0; i < mLenByZoomLevel[mZoomLevel]; i++) {
            mHeightsAtThisZoomLevel[i] =
                    (int) (mValuesByZoomLevel[mZoomLevel][i] * halfHeight);

        }
    }


    private AudioDragListener draglistener;
    private AudioDragDistanceListener distanceListener;


    public void clearLayout() {

    }

    public void setAudioDragListener(AudioDragListener l) {
        this.draglistener = l;
    }

    public void setAudioDragDistanceListener(AudioDragDistanceListener l) {
        this.distanceListener = l;
    }
}
