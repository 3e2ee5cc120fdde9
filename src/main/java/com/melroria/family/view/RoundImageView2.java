/*
 * Clips each draw of the image to a rectangle with rounded corners that covers the whole view.
 */
package com.melroria.family.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners of CORNER_DP.
 */
public class RoundImageView2 extends ImageView {

    private static final float CORNER_DP = 8;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView2(Context context) {
        super(context);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts the radius to pixels: at density 2 the corners are 16 px.
        float radius = CORNER_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        // Clears the previous path, so rounded rectangles do not pile up from draw to draw.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The save and restore pair limits the clip to the image drawn by the superclass.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
