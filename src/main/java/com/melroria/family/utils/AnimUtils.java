/*
 * Builds and starts view animations. The zoom methods share one set of static fields: setAttributs
 * stores the scale bounds and duration, and createAnimation reads them. Each zoom call must
 * therefore run setAttributs immediately before createAnimation, and concurrent callers would
 * overwrite each other's values. The scale and translate helpers skip that shared state and pass
 * their values straight to private builders with a fixed 350 ms duration. Every animation here
 * keeps its end state, so the next startAnimation on the same view decides how it looks
 * afterwards.
 */
package com.melroria.family.utils;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {
    /**
     * Only setAttributs writes these and only createAnimation reads them, so they always hold the
     * most recently set values.
     */
    private static float fromXScale_,fromYScale_,toXScale_,toYScale_;
    private static long duration_;

    /**
     * Arguments arrive in fromX, toX, fromY, toY order, which differs from the field declaration
     * order.
     */
    public static void setAttributs(float fromXScale,float toXScale,
                                    float fromYScale,float toYScale,long duration)
    {
        fromXScale_=fromXScale;
        fromYScale_=fromYScale;
        toXScale_=toXScale;
        toYScale_=toYScale;
        duration_=duration;
    }

    // Scales around the view's own centre using the values from setAttributs
    public static Animation createAnimation()
    {
        ScaleAnimation scaleAni=new ScaleAnimation(fromXScale_, toXScale_, fromYScale_, 
                toYScale_, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final scale applied after the animation ends instead of snapping back to
        // natural size.
        scaleAni.setFillAfter(true);


        // Starts slowly and speeds up towards the end.
        AccelerateInterpolator ai=new AccelerateInterpolator();
        scaleAni.setInterpolator(ai);
        scaleAni.setDuration(duration_);

        return scaleAni;
    }

    private static Animation createScaleAnimation(final float fromX, final float toX, final float fromY, final float toY,
                                                  final int pivotXType, final float pivotXValue,
                                                  final int pivotYType, final float pivotYValue) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                pivotXType, pivotXValue, pivotYType, pivotYValue);

        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        // Fixed at 350 ms, unlike createAnimation, which takes its duration from duration_.
        animation.setDuration(350);
        return animation;
    }

    private static Animation createTranslateAnimation(final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta) {
        // This four-argument constructor treats the deltas as absolute pixel offsets from the
        // view's laid-out position.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(350);
        return animation;
    }

    public static void scaleIn(View view, final float fromX, final float toX, final float fromY, final float toY,
                               final int pivotXType, final float pivotXValue,
                               final int pivotYType, final float pivotYValue) {
        Animation animation = createScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        view.startAnimation(animation);
    }

    /**
     * Same body as scaleIn; whether the view grows or shrinks depends only on the arguments.
     */
    public static void scaleOut(View view, final float fromX, final float toX, final float fromY, final float toY,
                                final int pivotXType, final float pivotXValue,
                                final int pivotYType, final float pivotYValue) {
        Animation animation = createScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        view.startAnimation(animation);
    }

    public static void translateIn(View view, final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta) {
        Animation animation = createTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        view.startAnimation(animation);
    }

    /**
     * Same body as translateIn; the direction comes only from the deltas passed in.
     */
    public static void translateOut(View view, final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta) {
        Animation animation = createTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        view.startAnimation(animation);
    }
    public static void zoomOut(View view)
    {
        // Grows from natural size to 110% in 100 ms and stays enlarged because of fill-after.
        setAttributs(1.0f, 1.1f, 1.0f, 1.1f, 100);
        Animation ani=createAnimation();
        view.startAnimation(ani);
    }
    public static void zoomOut3(View view)
    {
        // Grows from zero size to full size over one second, centred on the view.
        setAttributs(0.0f, 1.0f, 0.0f, 1.0f, 1000);
        Animation ani=createAnimation();
        view.startAnimation(ani);
    }
    public static void zoomIn(View view)
    {
        // Shrinks from 105% back to natural size in 100 ms.
        setAttributs(1.05f, 1.0f, 1.05f, 1.0f, 100);
        Animation ani=createAnimation();
        view.startAnimation(ani);
    }
    public static void zoomOut2(View view) {
        // A 1.0-to-1.0 scale shows no motion but replaces any earlier fill-after animation, so the
        // view returns to its natural size.
        setAttributs(1.0f, 1.0f, 1.0f,1.0f, 100);
        // Moves the view to the top of its parent's drawing order so siblings do not cover it.
        view.bringToFront();
        Animation ani = createAnimation();
        view.startAnimation(ani);
        Log.v("onBindChildHolder", "放大      view==" + view);
    }
    public static void zoomIn2(View view) {
        // Same reset to natural size as zoomOut2, but without changing the drawing order.
        setAttributs(1.0f, 1.0f, 1.0f,1.0f, 100);
        Animation ani = createAnimation();
        view.startAnimation(ani);

    }
}
