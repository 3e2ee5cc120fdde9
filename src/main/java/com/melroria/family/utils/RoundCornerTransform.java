package com.melroria.family.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of an image with the given radius (px), inset
 * by margin px, on the side the HalfType names (ALL for every corner); the other corners stay
 * square.
 */
public class RoundCornerTransform implements Transformation {

    private final int radius;
    private final int margin;
    private final HalfType type;

    public RoundCornerTransform(int radius, int margin, HalfType type) {
        this.radius = radius;
        this.margin = margin;
        this.type = type;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float left = margin;
        float top = margin;
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        // Squares off the corners of the side opposite the rounded one.
        if (type == HalfType.TOP) {
            canvas.drawRect(new RectF(left, bottom - radius, right, bottom), paint);
        } else if (type == HalfType.BOTTOM) {
            canvas.drawRect(new RectF(left, top, right, top + radius), paint);
        } else if (type == HalfType.LEFT) {
            canvas.drawRect(new RectF(right - radius, top, right, bottom), paint);
        } else if (type == HalfType.RIGHT) {
            canvas.drawRect(new RectF(left, top, left + radius, bottom), paint);
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "round(radius=" + radius + ", margin=" + margin + ", type=" + type + ")";
    }
}
