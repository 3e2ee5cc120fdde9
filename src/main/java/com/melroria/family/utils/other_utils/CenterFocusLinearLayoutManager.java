/*
 * LinearLayoutManager counterpart of the grid manager. It smoothly scrolls targets to the centre
 * of the viewport. In onInterceptFocusSearch it throttles focus moves to one per 300 ms and keeps
 * focus on the current view when a move would leave the list in a flagged direction. Flagged moves
 * across the list axis are blocked from every item, and flagged moves along it only at the first
 * or last item. Unblocked moves may pre-scroll and then fall back to the default focus search.
 */
package com.melroria.family.utils.other_utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterFocusLinearLayoutManager extends LinearLayoutManager {

    /**
     * Cached copy of the orientation; constructors without an orientation argument keep VERTICAL,
     * as LinearLayoutManager(Context) does.
     */
    private int orientation = VERTICAL;

    /**
     * By default left and right moves are trapped, while up and down moves may leave the list.
     */
    private boolean isLeft = true;
    private boolean isRight = true;
    private boolean isUp = false;
    private boolean isDown = false;

    /**
     * Time of the last focus move accepted by the 300 ms throttle.
     */
    private long mLastKeyDownTime = 0;

    public CenterFocusLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterFocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.orientation = orientation;
    }

    public CenterFocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout, boolean isLeft, boolean isRight) {
        super(context, orientation, reverseLayout);
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.orientation = orientation;
    }

    public CenterFocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout, boolean isLeft, boolean isRight, boolean isDown) {
        super(context, orientation, reverseLayout);
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.isDown = isDown;
        this.orientation = orientation;
    }

    public CenterFocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout, boolean isLeft, boolean isRight, boolean isUp, boolean isDown) {
        super(context, orientation, reverseLayout);
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.isUp = isUp;
        this.isDown = isDown;
        this.orientation = orientation;
    }

    /** 此构造一般left, right搭配使用 */
    public CenterFocusLinearLayoutManager(Context context, boolean isLeft, boolean isRight) {
        super(context);
        this.isLeft = isLeft;
        this.isRight = isRight;
    }

    /** 此构造一般left, right, down搭配使用 */
    public CenterFocusLinearLayoutManager(Context context, boolean isLeft, boolean isRight, boolean isDown) {
        super(context);
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.isDown = isDown;
    }

    /**
     * 控制滚动的坐标, 将滚动到对应焦点item居中(横向时竖直居中, 竖向时横向居中)
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh centring scroller is built for each call; state is not used.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        long currentTime = System.currentTimeMillis();
        // A move within 300 ms keeps focus and does not refresh the timer.
        if (currentTime - mLastKeyDownTime < 300) {
            return focused;
        }
        mLastKeyDownTime = currentTime;

        if (getFocusedChild() != null) {
            int pos = getPosition(getFocusedChild());
            int itemCount = getItemCount();
            int positionLast = findLastVisibleItemPosition();

            switch (direction) {
                case View.FOCUS_RIGHT:
                    if (isRight) {
                        // In a vertical list any horizontal move would leave it, so isRight blocks
                        // the move from every item.
                        if (orientation == RecyclerView.VERTICAL) {
                            return focused;
                        } else {
                            // Horizontal list: only the last item blocks a right move, e.g.
                            // itemCount 5 blocks at pos 4.
                            if (pos == itemCount - 1) {
                                return focused;
                            }
                        }
                    }
                    break;
                case View.FOCUS_LEFT:
                    if (isLeft) {
                        if (orientation == RecyclerView.VERTICAL) {
                            return focused;
                        } else {
                            // Horizontal list: only the first item blocks a left move.
                            if (pos == 0) {
                                return focused;
                            }
                        }
                    }
                    break;
                case View.FOCUS_UP:
                    // Mirrors the left and right rules with the axes swapped: a vertical list
                    // blocks up only at pos 0, and a horizontal list blocks every up move.
                    if (isUp) {
                        if (orientation == RecyclerView.VERTICAL) {
                            if (pos == 0) {
                                return focused;
                            }
                        } else {
                            return focused;
                        }
                    }
                    break;
                case View.FOCUS_DOWN:
                    if (isDown) {
                        if (orientation == RecyclerView.VERTICAL) {
                            // Vertical list: down is blocked only at the last item.
                            if (pos == itemCount - 1) {
                                return focused;
                            }
                        } else {
                            return focused;
                        }
                    }
                    break;
            }

            if (pos > getItemCount() - 1) {
                return focused;
            }
            // Unlike the grid manager, this scrolls to the focused item itself, not the next one,
            // when it lies beyond the last visible item.
            if (pos > positionLast) {
                scrollToPosition(pos);
            }
        }
        // The default returns null, so RecyclerView's normal focus search chooses the next view.
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Same centring scroller as in the grid manager: it aligns the view's centre with the box
     * centre and ignores snapPreference.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // e.g. box 0..1080 and view 100..300 give 540 - 200 = 340, shifting the view 340 px
            // toward the end.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

}
