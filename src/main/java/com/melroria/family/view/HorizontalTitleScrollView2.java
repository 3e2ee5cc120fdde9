/*
 * Horizontal scroll view that, when a child rectangle has to be brought on screen, scrolls far
 * enough to leave a margin between that rectangle and the visible edge. The margin is read once in
 * the three-argument constructor, which the other two constructors reach by chaining.
 */
package com.melroria.family.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;

import com.melroria.family.R;

public class HorizontalTitleScrollView2 extends HorizontalScrollView {
    final String TAG = "SmoothHorizontalScrollView";
    int fadingEdge;

    public HorizontalTitleScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a =  context.obtainStyledAttributes(attrs, R.styleable.TvHorizontalScrollView);
        // The margin, used as a pixel offset, comes from the first attribute of the
        // TvHorizontalScrollView styleable and is 100 when unset.
        this.fadingEdge = a.getInt(0, 100);
        a.recycle();
    }

    public HorizontalTitleScrollView2(Context context) {
        this(context, (AttributeSet)null);
    }

    public HorizontalTitleScrollView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Keeps a fading-edge margin on both sides when scrolling a child rect into view
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect r) {
        int childCount = this.getChildCount();
        int scrollXDelta = 0;
        if(childCount == 0) {
            return scrollXDelta;
        } else {
            int viewWidth = this.getWidth();
            int screenLeft = this.getScrollX();
            int screenRight = screenLeft + viewWidth;
            // No margin is kept at an edge the rectangle already touches, so the first and last
            // items can sit flush with the view's edges.
            if(r.left > 0) {
                screenLeft += this.fadingEdge;
            }

            if(r.right < this.getChildAt(0).getWidth()) {
                screenRight -= this.fadingEdge;
            }

            // Example: width 1000, scrollX 0, margin 100, child 3000 wide, r = 950..1150. The
            // window shrinks to 100..900, so delta = 1150 - 900 = 250, which leaves 100 px to the
            // right of r. The min and max clamps stop a scroll past the child's right end or
            // before 0.
            if(r.right > screenRight && r.left > screenLeft) {
                if(r.width() > viewWidth) {
                    scrollXDelta += r.left - screenLeft;
                } else {
                    scrollXDelta += r.right - screenRight;
                }

                scrollXDelta = Math.min(scrollXDelta, this.getChildAt(0).getRight() - screenRight);
            } else if(r.left < screenLeft && r.right < screenRight) {
                if(r.width() > viewWidth) {
                    scrollXDelta += 0 - (screenRight - r.right);
                } else {
                    scrollXDelta += 0 - (screenLeft - r.left);
                }

                scrollXDelta = Math.max(scrollXDelta, -this.getScrollX());
            }

            Log.v("scrollXDelta===", "scrollXDelta=" + scrollXDelta);
            return scrollXDelta;
        }
    }
}
