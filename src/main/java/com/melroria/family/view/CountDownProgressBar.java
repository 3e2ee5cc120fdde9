/*
 * Draws progress from elapsed, which a CountDownTimer moves forward every tick. onDraw works out
 * both the arc and the seconds shown from elapsed and countdownSeconds, so a change to either
 * appears only after invalidate.
 */
package com.melroria.family.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown drawn as a ring that fills up, with the seconds left in its middle. startCountdown
 * runs it over the countdown time (10 s unless setmMsgProgress sets another) and tells its
 * listener when it starts and finishes; stopCountdown stops it without finishing, and
 * setRoundProgerss empties the ring again.
 */
public class CountDownProgressBar extends View {

    public interface OnCountDownListener {
        void start();

        void finish();
    }

    /**
     * Tick interval in ms: how often the timer updates elapsed and asks for a redraw.
     */
    private static final int TICK = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private int countdownSeconds = 10;
    /**
     * Milliseconds of the countdown already run, from 0 up to the total.
     */
    private long elapsed;
    private CountDownTimer timer;
    private OnCountDownListener listener;

    public CountDownProgressBar(Context context) {
        super(context);
        init();
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the countdown time in seconds.
     */
    public void setmMsgProgress(int seconds) {
        countdownSeconds = seconds;
    }

    /**
     * The countdown time in seconds.
     */
    public int getCountdownTime() {
        return countdownSeconds;
    }

    public void startCountdown() {
        // A running timer is cancelled first, so starting twice never leaves two timers updating
        // elapsed.
        stopCountdown();
        elapsed = 0;
        // For 10 s the total is 10000; a tick with 7300 ms left sets elapsed to 2700.
        final long total = countdownSeconds * 1000L;
        timer = new CountDownTimer(total, TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsed = total - millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Cleared so a later stopCountdown has nothing to cancel; elapsed is pinned to
                // total because the last tick can fall short of it.
                timer = null;
                elapsed = total;
                invalidate();
                if (listener != null) {
                    listener.finish();
                }
            }
        };
        if (listener != null) {
            // The listener hears start before the timer runs. stopCountdown calls no listener
            // method, so a stopped countdown never reports finish.
            listener.start();
        }
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setRoundProgerss() {
        // Only the drawing is reset; a running timer keeps going and its next tick sets elapsed
        // again.
        elapsed = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, and the rect is inset by half of it so the
        // ring stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.GRAY);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        long total = countdownSeconds * 1000L;
        // Starts at the top (-90°) and sweeps with elapsed: 2700 of 10000 ms gives 97.2°. A zero
        // time draws a full ring.
        canvas.drawArc(ringRect, -90, total == 0 ? 360 : 360f * elapsed / total, false, ringPaint);
        textPaint.setTextSize(getHeight() / 3f);
        // Rounds the time left up: 7300 ms shows 8, and 0 appears only once finished.
        long secondsLeft = (total - elapsed + 999) / 1000;
        canvas.drawText(String.valueOf(secondsLeft), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
