/*
 * GridLayoutManager for key and D-pad navigation that centres smoothly scrolled items and can pin
 * focus at the grid edges. onInterceptFocusSearch first throttles moves to one per 300 ms. It then
 * works from the focused item's one-based position: when a move would leave the grid in a flagged
 * direction, it returns the focused view itself, which keeps focus in place. Otherwise it may
 * pre-scroll so the next item is laid out, then falls back to the default search.
 * smoothScrollToPosition uses CenterSmoothScroller, so the target lands in the middle of the
 * viewport.
 */
package com.melroria.family.utils.other_utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterFocusGridLayoutManager extends GridLayoutManager {

    /**
     * By default left and right moves are trapped at the grid edges, while up and down moves may
     * leave the grid.
     */
    private boolean isRight = true;
    private boolean isLeft = true;
    private boolean isUp = false;
    private boolean isDown = false;

    /**
     * When set, left and right edges come from leftPosArray and rightPosArray instead of column
     * arithmetic, and isLeft and isRight are ignored; up and down checks are unaffected.
     */
    private boolean isAlone = false;

    /**
     * Cached at construction; constructors without an orientation argument keep VERTICAL, which
     * matches GridLayoutManager's own default.
     */
    private int orientation = VERTICAL;
    private int spanCount;

    /**
     * Time of the last focus move that passed the 300 ms throttle.
     */
    private long mLastKeyDownTime = 0;

    /**
     * One-based positions (pos + 1) that count as a left edge in isAlone mode; starts empty.
     */
    private int[] leftPosArray = new int[0];
    /**
     * One-based positions that count as a right edge in isAlone mode; starts empty.
     */
    private int[] rightPosArray = new int[0];

    public CenterFocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    /** 此构造一般left, right搭配使用 */
    public CenterFocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, boolean isLeft, boolean isRight) {
        super(context, spanCount, orientation, reverseLayout);
        this.spanCount = spanCount;
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.orientation = orientation;
    }

    /** 用于统一控制四个方向的控制 */
    public CenterFocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout,
                                        boolean isAlone, boolean isLeft, boolean isRight, boolean isUp, boolean isDown) {
        super(context, spanCount, orientation, reverseLayout);
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.isAlone = isAlone;
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.isUp = isUp;
        this.isDown = isDown;
    }

    public CenterFocusGridLayoutManager(Context context, int spanCount, boolean isAlone) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.isAlone = isAlone;
    }

    /** 此构造一般left, right搭配使用 */
    public CenterFocusGridLayoutManager(Context context, int spanCount, boolean isLeft, boolean isRight) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.isLeft = isLeft;
        this.isRight = isRight;
    }

    /** 此构造一般left, right, down搭配使用 */
    public CenterFocusGridLayoutManager(Context context, int spanCount, boolean isLeft, boolean isRight, boolean isDown) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.isDown = isDown;
    }

    /** 此构造一般left, right, up, down搭配使用 */
    public CenterFocusGridLayoutManager(Context context, int spanCount, boolean isLeft, boolean isRight, boolean isUp, boolean isDown) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.isUp = isUp;
        this.isDown = isDown;
    }

    /**
     * 控制滚动的坐标, 将滚动到对应焦点item居中(横向时竖直居中, 竖向时横向居中)
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // state is not used; each call builds a new centring scroller aimed at position.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        long currentTime = System.currentTimeMillis();
        // A move within 300 ms of the last accepted one keeps focus and does not refresh the
        // timer, so a held key advances at most once per 300 ms.
        if (currentTime - mLastKeyDownTime < 300) {
            return focused;
        }
        mLastKeyDownTime = currentTime;
        if (getFocusedChild() != null) {
            int pos = getPosition(getFocusedChild());
            int positionLast = findLastVisibleItemPosition();
            int itemCount = getItemCount();
            // loc is the one-based position of the focused item, which is also the zero-based
            // position of the next item.
            int loc = pos + 1;

            if (direction == View.FOCUS_RIGHT) {
                if (isAlone) {
                    for (int right : rightPosArray) {
                        if (((pos + 1) == right)) {
                            return focused;
                        }
                    }
                } else {
                    if (isRight) {
                        int span;
                        if (orientation == RecyclerView.VERTICAL) {
                            // Vertical grid: a remainder of 0 marks the last column, e.g.
                            // spanCount 4 and pos 3 give loc 4, so the move is blocked.
                            span = (loc) % spanCount;
                            if (span == 0) {
                                return focused;
                            }
                        } else {
                            // Horizontal grid: items fill columns of spanCount, so the last
                            // spanCount positions form the right edge, e.g. itemCount 10 and
                            // spanCount 3 block loc 8 to 10 (pos 7 to 9).
                            if (loc > (itemCount - spanCount)) {
                                return focused;
                            }
                        }
                    }
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (isAlone) {
                    for (int left : leftPosArray) {
                        if (((pos + 1) == left)) {
                            return focused;
                        }
                    }
                } else {
                    if (isLeft) {
                        int span;
                        if (orientation == RecyclerView.VERTICAL) {
                            // A remainder of 1 marks the first column, e.g. spanCount 4 and pos 4
                            // give loc 5. With spanCount 1 the remainder is always 0, so no item
                            // counts as a left edge.
                            span = loc % spanCount;
                            if (span == 1) {
                                return focused;
                            }
                        } else {
                            // Horizontal grid: the first spanCount positions form the left column.
                            if (loc <= spanCount) {
                                return focused;
                            }
                        }
                    }
                }
            } else if (direction == View.FOCUS_UP) {
                if (isUp) {
                    if (orientation == RecyclerView.VERTICAL) {
                        // Vertical grid: loc 1 to spanCount is the top row.
                        if (loc <= spanCount) {
                            return focused;
                        }
                    } else {
                        // Horizontal grid: a remainder of 1 is the top cell of each column, and a
                        // remainder of 0 (see FOCUS_DOWN) is the bottom cell.
                        if (loc % spanCount == 1) {
                            return focused;
                        }
                    }
                }
            } else if (direction == View.FOCUS_DOWN) {
                if (isDown) {
                    if (orientation == RecyclerView.VERTICAL) {
                        // Blocks down from the last spanCount items, e.g. itemCount 10 and
                        // spanCount 4 block pos 6 to 9, so items with nothing below them also keep
                        // focus.
                        if (loc > (itemCount - spanCount)) {
                            return focused;
                        }
                    } else {
                        if (loc % spanCount == 0) {
                            return focused;
                        }
                    }
                }
            }

            if (loc > getItemCount()) {
                return focused;
            }
            // When the focused item lies beyond the last visible one, this scrolls the next item
            // (zero-based loc) into layout so the default search can find it.
            if (loc > positionLast + 1) {
                scrollToPosition(loc);
            }
        }
        // The default LayoutManager implementation returns null, which lets RecyclerView run its
        // normal focus search.
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * LinearSmoothScroller whose target offset centres the view in the box, ignoring
     * snapPreference.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Difference of the two centres, e.g. box 0..1000 and view 800..1000 give 500 - 900 =
            // -400, moving the view 400 px toward the start; integer division truncates odd
            // halves.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
