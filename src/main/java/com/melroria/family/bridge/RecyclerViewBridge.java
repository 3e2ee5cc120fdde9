/*
 * Animates a focus highlight from the previously focused view to a newly focused one, moving and
 * resizing it in one step. flyWhiteBorder takes the screen rectangles of a start view and an end
 * view and subtracts them. It corrects the result by the padding rect from getDrawUpRect and,
 * inside a RecyclerView, by its baseline, then runs four animators together on oldView. Two fields
 * change this geometry. child replaces newFocusView as the source of the target height and
 * position until it is replaced. initRectView replaces oldView as the start rectangle for one call
 * only. A running animation is cancelled before a new one starts.
 */
package com.melroria.family.bridge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Relies on EffectNoDrawBridge for getDrawUpRect, getTranDurAnimTime, getMainUpView,
 * isVisibleWidget and getNewAnimatorListener, all read inside flyWhiteBorder.
 */
public class RecyclerViewBridge extends EffectNoDrawBridge {

    // 当前view 上的当前选中view (只用于recyclerview)
    private View child;
    // 覆盖的最近的一个view(只用于recyclerview)
    private View initRectView;
    /**
     * Set by every flyWhiteBorder call, so that the next call can cancel a set that is still
     * running.
     */
    private AnimatorSet mCurrentAnimatorSet;

    public View getChild() {
        return child;
    }

    /**
     * Stores the argument in child, which flyWhiteBorder then uses in place of newFocusView for
     * the target height and location; it stays in effect until another value, including null, is
     * passed.
     */
    public void setParent(View child) {
        this.child = child;
    }

    public View getInitRectView() {
        return initRectView;
    }

    /**
     * Read by the next flyWhiteBorder call with a non-null newFocusView, which uses it once as the
     * start rectangle and then resets it to null.
     */
    public void setInitRectView(View initRectView) {
        this.initRectView = initRectView;
    }

    /**
     * Computes the target translation and size, then animates oldView toward them. oldView must be
     * non-null whenever newFocusView is, because its measured size is read. When newFocusView is
     * null, every target stays 0: translation goes to 0 and width and height animate from 0 to 0.
     */
    @Override
    public void flyWhiteBorder(final View newFocusView, final View oldView, final float scaleX, final float scaleY) {
        Log.v("transAnimator", "flyWhiteBorder");

        // 拿到要放大的destView的初始偏移大小 (以白框的四角为基准)
        RectF destRectF = getDrawUpRect();

        int newWidth = 0;
        int newHeight = 0;
        int oldWidth = 0;
        int oldHeight = 0;

        Rect fromRect;
        Rect toRect;

        int newX = 0;
        int nexY = 0;

        if (newFocusView != null) {
            newWidth = (int) (newFocusView.getMeasuredWidth() * scaleX);
            // Width always scales newFocusView, but height scales child when it is set; e.g. a
            // height of 100 with scaleY 1.1 gives newHeight 110.
            newHeight = (int) ((child != null ? child.getMeasuredHeight() : newFocusView.getMeasuredHeight()) * scaleY);

            Log.v("transAnimator", "newWidth==" + newWidth);
            Log.v("transAnimator", "newHeight==" + newHeight);
            oldWidth = oldView.getMeasuredWidth();
            oldHeight = oldView.getMeasuredHeight();
            Log.v("transAnimator", "oldWidth==" + oldWidth);
            Log.v("transAnimator", "oldHeight==" + oldHeight);
            // 向后方挪动相对于系统默认的布局的差值
            if (initRectView != null) {
                fromRect = findLocationWithView(initRectView);
                // Cleared here so that the override applies to a single animation only.
                initRectView = null;
            } else {
                fromRect = findLocationWithView(oldView);
            }
            Log.v("transAnimator", "fromRect==" + fromRect);

            int defX;

            if (child != null) {
                toRect = findLocationWithView(child);
            } else {
                toRect = findLocationWithView(newFocusView);
            }
            Log.v("transAnimator", "toRect==" + toRect);

            // Shifts the target back by the RecyclerView baseline along each axis its layout
            // manager scrolls, and only when the baseline is not -1; e.g. offset 30 on a
            // horizontal list moves toRect.left 30 to the left.
            if (newFocusView.getParent() != null && newFocusView.getParent() instanceof RecyclerView) {

                RecyclerView recyclerView = (RecyclerView) newFocusView.getParent();
                int offset = recyclerView.getBaseline();
                Log.v("transAnimator", "offset==" + offset);
                if (offset != -1) {
                    toRect.offset(recyclerView.getLayoutManager().canScrollHorizontally() ? -offset : 0,
                            recyclerView.getLayoutManager().canScrollVertically() ? -offset : 0);
                }
            }


            //白框要移动去的目标坐标: 新位置坐标-老位置坐标-下移上移造成的偏移量
            defX = toRect.left - fromRect.left
                    - (int) Math.rint(destRectF.left);

            // Example: toRect.top 400, fromRect.top 100 and destRectF.top 11.6, which rounds to
            // 12, give defY 288.
            int defY = toRect.top - fromRect.top
                    - (int) Math.rint(destRectF.top);

            // Pulls the highlight left by half the width growth so the scaled view looks centred:
            // measured width 200 with newWidth 220 gives newX = defX - 10. Integer division drops
            // an odd remainder.
            newX = defX - Math.abs(newFocusView.getMeasuredWidth() - newWidth)
                    / 2;

            // Applies the same centring vertically, measured against child's height when child is
            // set, to match how newHeight was computed.
            nexY = defY
                    - (child != null ? (Math.abs(child.getMeasuredHeight() - newHeight) / 2)
                    : (Math.abs(newFocusView.getMeasuredHeight() - newHeight) / 2));

            // Adds the left and right padding of destRectF so the border encloses the scaled view;
            // e.g. 220 + 12 + 12 = 244.
            newWidth += ((int) Math.rint(destRectF.right) + (int) Math
                    .rint(destRectF.left));
            newHeight += ((int) Math.rint(destRectF.bottom) + (int) Math
                    .rint(destRectF.top));
        }


        // Cancelling first keeps an earlier set from driving the same properties of oldView
        // alongside the new one.
        if (mCurrentAnimatorSet != null) {
            mCurrentAnimatorSet.cancel();
            mCurrentAnimatorSet = null;
        }

        Log.i("transAnimator", "ObjectAnimator newX = " + newX + " nexY = " + nexY);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(oldView, "translationX", newX);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(oldView, "translationY", nexY);

        Log.i("transAnimator", "ObjectAnimator oldWidth = " + oldWidth + " newWidth = " + newWidth
                + " oldHeight =" + oldHeight + " newHeight =" + newHeight);
        // Width and height go through a ScaleView around oldView as int properties, starting from
        // oldView's measured size.
        ObjectAnimator animator3 = ObjectAnimator.ofInt(new ScaleView(oldView), "width", oldWidth, newWidth);
        ObjectAnimator animator4 = ObjectAnimator.ofInt(new ScaleView(oldView), "height", oldHeight, newHeight);

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3, animator4);
        // All four animators share one decelerating interpolator and one duration, so position and
        // size finish together.
        set.setInterpolator(new DecelerateInterpolator(1.0f));
        set.setDuration(getTranDurAnimTime());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When isVisibleWidget() is true, the main up view is hidden for the whole
                // animation and stays hidden at the end. Otherwise it is left alone at start and
                // shown at the end.
                if (isVisibleWidget()) {
                    getMainUpView().setVisibility(View.GONE);
                }
                // The external listener receives this bridge and newFocusView along with the
                // animation.
                if (getNewAnimatorListener() != null) {
                    getNewAnimatorListener().onAnimationStart(RecyclerViewBridge.this, newFocusView, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getMainUpView().setVisibility(isVisibleWidget() ? View.GONE : View.VISIBLE);
                if (getNewAnimatorListener() != null) {
                    getNewAnimatorListener().onAnimationEnd(RecyclerViewBridge.this, newFocusView, animation);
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
        // Stored only after start, so that a later call can cancel this set.
        mCurrentAnimatorSet = set;
    }
}
