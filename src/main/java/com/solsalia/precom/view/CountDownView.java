/*
 * A fixed 44dp round view driven by a CountDownTimer. start resets the totals, tells the listener,
 * and the timer's 100 ms ticks store the remaining time and redraw. onDraw turns remaining and
 * total milliseconds into a ring arc and a whole-seconds label. cancel stops the timer; it runs
 * before each new start and when the view leaves the window.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 启动页跳过按钮: a round "跳过" button showing the seconds left of the splash ad, with a ring that
 * shrinks as the time runs out. Tells the listener when the count starts and when it ends.
 */
public class CountDownView extends View {

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private CountDownTimer timer;
    private CountDownTimerListener listener;
    private long totalMillis;
    private long leftMillis;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setColor(0x88000000);
        ringPaint.setColor(0xFFFF3333);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) a count of the given seconds. */
    public void start(int seconds) {
        // Cancels any running timer first, so two timers can't both update leftMillis and both
        // call onFinishCount.
        cancel();
        // The 1000L keeps the product long; e.g. 5 seconds gives 5000 ms.
        totalMillis = seconds * 1000L;
        leftMillis = totalMillis;
        if (listener != null) {
            listener.onStartCount();
        }
        timer = new CountDownTimer(totalMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftMillis = millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Sets exactly 0 whatever the last tick left, so the ring vanishes and the label
                // reads 0s.
                leftMillis = 0;
                invalidate();
                if (listener != null) {
                    listener.onFinishCount();
                }
            }
        };
        timer.start();
        // Draws the full ring at once, without waiting for the first tick.
        invalidate();
    }

    /** Stops the count; the listener is not told. */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 44dp is the wanted size; resolveSize keeps it within the parent's limit, or uses an
        // exact size if one is given.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = ringPaint.getStrokeWidth();
        // The radius leaves one stroke width of room, so the ring isn't clipped at the edges.
        float radius = Math.min(cx, cy) - stroke;
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // Before any start, totalMillis is 0, so the ring is skipped and there is no division by
        // zero.
        if (totalMillis > 0) {
            ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The sweep starts at the top (-90 degrees) and goes clockwise; e.g. 2500 of 5000 ms
            // left gives 180 degrees.
            canvas.drawArc(ringBounds, -90, 360f * leftMillis / totalMillis, false, ringPaint);
        }
        float line = textPaint.getTextSize();
        canvas.drawText("跳过", cx, cy - 0.1f * line, textPaint);
        // Rounds up to whole seconds: 2500 ms reads 3s, 1 ms reads 1s, and only 0 reads 0s.
        canvas.drawText((leftMillis + 999) / 1000 + "s", cx, cy + line, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it no longer redraws or calls the listener once the view is detached.
        cancel();
        super.onDetachedFromWindow();
    }
}
