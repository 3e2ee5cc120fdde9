package com.melroria.family.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/**
 * GridLayoutManager that can keep D-pad focus inside the grid at its edges: in the last row (or
 * column, for a horizontal grid) when fixedEnd is set, and in the first when topFlag is set, the
 * key pointing out of the grid leaves the focus where it is.
 */
public class FocusFixedGridLayoutManager extends GridLayoutManager {

    private final boolean fixedEnd;
    private boolean topFlag;

    public FocusFixedGridLayoutManager(Context context, int spanCount, boolean fixedEnd) {
        super(context, spanCount);
        this.fixedEnd = fixedEnd;
    }

    public FocusFixedGridLayoutManager(Context context, int spanCount, int orientation,
                                       boolean reverseLayout, boolean fixedEnd) {
        super(context, spanCount, orientation, reverseLayout);
        this.fixedEnd = fixedEnd;
    }

    public void setTopFlag(boolean topFlag) {
        this.topFlag = topFlag;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View focusedChild = getFocusedChild();
        if (focusedChild != null && getItemCount() > 0) {
            boolean vertical = getOrientation() == VERTICAL;
            SpanSizeLookup lookup = getSpanSizeLookup();
            int group = lookup.getSpanGroupIndex(getPosition(focusedChild), getSpanCount());
            int lastGroup = lookup.getSpanGroupIndex(getItemCount() - 1, getSpanCount());
            if (fixedEnd && group == lastGroup
                    && direction == (vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT)) {
                return focused;
            }
            if (topFlag && group == 0
                    && direction == (vertical ? View.FOCUS_UP : View.FOCUS_LEFT)) {
                return focused;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
