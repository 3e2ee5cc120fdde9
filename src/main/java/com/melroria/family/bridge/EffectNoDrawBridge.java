package com.melroria.family.bridge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melroria.family.view.MainUpView;

/**
 * Moves its MainUpView onto the focused view instead of drawing a frame itself: the MainUpView
 * shows the frame image set by setUpRectResource as its background, and flies, over
 * getTranDurAnimTime(), to cover the focused view with the getDrawUpRect() padding beyond each
 * edge. The focused view is scaled by the scale given and back by setUnFocusView. While
 * visibleWidget is set the frame is hidden.
 */
public class EffectNoDrawBridge {

    private static final int TRAN_DUR_ANIM_TIME = 300;

    /**
     * Told when a flight of the frame starts and ends.
     */
    public interface NewAnimatorListener {
        void onAnimationStart(EffectNoDrawBridge bridge, View view, Animator animation);

        void onAnimationEnd(EffectNoDrawBridge bridge, View view, Animator animation);
    }

    private MainUpView mainUpView;
    private final RectF drawUpRect = new RectF();
    private boolean visibleWidget;
    private NewAnimatorListener newAnimatorListener;
    private AnimatorSet currentAnimatorSet;

    /**
     * Called by MainUpView.setEffectBridge.
     */
    public void onInitBridge(MainUpView view) {
        mainUpView = view;
    }

    public MainUpView getMainUpView() {
        return mainUpView;
    }

    public void setUpRectResource(int resId) {
        mainUpView.setBackgroundResource(resId);
    }

    /**
     * How far the frame reaches beyond the left, top, right and bottom edges of the focused view.
     */
    public void setDrawUpRectPadding(RectF padding) {
        drawUpRect.set(padding);
    }

    public RectF getDrawUpRect() {
        return drawUpRect;
    }

    /**
     * true hides the frame, now and after every flight; false shows it again.
     */
    public void setVisibleWidget(boolean visibleWidget) {
        this.visibleWidget = visibleWidget;
        mainUpView.setVisibility(visibleWidget ? View.GONE : View.VISIBLE);
    }

    public boolean isVisibleWidget() {
        return visibleWidget;
    }

    public int getTranDurAnimTime() {
        return TRAN_DUR_ANIM_TIME;
    }

    public NewAnimatorListener getNewAnimatorListener() {
        return newAnimatorListener;
    }

    public void setNewAnimatorListener(NewAnimatorListener newAnimatorListener) {
        this.newAnimatorListener = newAnimatorListener;
    }

    /**
     * Scales view by scale and flies the frame onto it.
     */
    public void setFocusView(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(getTranDurAnimTime()).start();
        flyWhiteBorder(view, mainUpView, scale, scale);
    }

    public void setUnFocusView(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(getTranDurAnimTime()).start();
    }

    /**
     * The view's rectangle in its window at its laid-out place, leaving out its own translation
     * (which is how the frame is moved).
     */
    public Rect findLocationWithView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0] - (int) view.getTranslationX();
        int top = location[1] - (int) view.getTranslationY();
        return new Rect(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * Animates oldView, the frame, to cover newFocusView scaled by scaleX and scaleY, plus the
     * padding.
     */
    public void flyWhiteBorder(final View newFocusView, View oldView, float scaleX, float scaleY) {
        int newWidth = (int) (newFocusView.getMeasuredWidth() * scaleX);
        int newHeight = (int) (newFocusView.getMeasuredHeight() * scaleY);
        Rect fromRect = findLocationWithView(oldView);
        Rect toRect = findLocationWithView(newFocusView);
        float newX = toRect.left - fromRect.left - (newWidth - newFocusView.getMeasuredWidth()) / 2f - drawUpRect.left;
        float newY = toRect.top - fromRect.top - (newHeight - newFocusView.getMeasuredHeight()) / 2f - drawUpRect.top;
        newWidth += (int) (drawUpRect.left + drawUpRect.right);
        newHeight += (int) (drawUpRect.top + drawUpRect.bottom);

        if (currentAnimatorSet != null) {
            currentAnimatorSet.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(oldView, "translationX", newX),
                ObjectAnimator.ofFloat(oldView, "translationY", newY),
                ObjectAnimator.ofInt(new ScaleView(oldView), "width", oldView.getMeasuredWidth(), newWidth),
                ObjectAnimator.ofInt(new ScaleView(oldView), "height", oldView.getMeasuredHeight(), newHeight));
        set.setInterpolator(new DecelerateInterpolator(1.0f));
        set.setDuration(getTranDurAnimTime());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (visibleWidget) {
                    mainUpView.setVisibility(View.GONE);
                }
                if (newAnimatorListener != null) {
                    newAnimatorListener.onAnimationStart(EffectNoDrawBridge.this, newFocusView, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mainUpView.setVisibility(visibleWidget ? View.GONE : View.VISIBLE);
                if (newAnimatorListener != null) {
                    newAnimatorListener.onAnimationEnd(EffectNoDrawBridge.this, newFocusView, animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
        currentAnimatorSet = set;
    }
}
