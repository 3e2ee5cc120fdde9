/*
 * Draws a gray bar, then a blue fill from the left whose width follows mProgress, then mText
 * centred over both. Each setter stores its value and calls invalidate, so the next onDraw shows
 * the change.
 */
package com.melroria.family.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button-like bar whose left part fills with the progress, 0 to 100, under its centred text.
 */
public class RectProgressView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mProgress;
    private String mText = "";

    public RectProgressView(Context context) {
        super(context);
        init();
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backgroundPaint.setColor(Color.GRAY);
        progressPaint.setColor(Color.rgb(0x2e, 0x9b, 0xf0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getmProgress() {
        return mProgress;
    }

    public void setmProgress(int progress) {
        // Clamps the value into 0..100: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public String getmText() {
        return mText;
    }

    public void setmText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        // The fill width is the progress share of the width: at 30 on a 200 px view, the fill ends
        // at 60.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), progressPaint);
        // The text size is recomputed on every draw, so it stays half the current height.
        textPaint.setTextSize(getHeight() / 2f);
        // The ascent is negative and the descent positive, so subtracting half their sum moves the
        // baseline until the glyphs sit centred on the middle line.
        canvas.drawText(mText, getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
