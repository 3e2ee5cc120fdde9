package com.melroria.family.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose text has an outline, once setStrokeWidthAndColor gives its width and colour: the
 * text layout is drawn once stroked under the normal text.
 */
public class StrokeTextView extends TextView {

    private int strokeWidth;
    private int strokeColor;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * width in pixels; color as Color.parseColor reads it, e.g. "#ffffff".
     */
    public void setStrokeWidthAndColor(int width, String color) {
        strokeWidth = width;
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (strokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    /**
     * Where the gravity puts the text inside the box, as TextView places it.
     */
    private int verticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        if (gravity == Gravity.TOP || text >= box) {
            return 0;
        }
        return gravity == Gravity.BOTTOM ? box - text : (box - text) / 2;
    }
}
