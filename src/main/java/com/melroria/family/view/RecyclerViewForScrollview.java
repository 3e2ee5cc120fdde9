/*
 * Recycler view meant to sit inside a scroll view. It changes only how its height is measured.
 */
package com.melroria.family.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewForScrollview extends RecyclerView {
    public RecyclerViewForScrollview(Context context) {
        super(context);
    }

    public RecyclerViewForScrollview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewForScrollview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Lets the list take its full content height when nested in a scroll view
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry beside its mode bits.
        // The width spec passes through unchanged, while the height is bounded only by the
        // content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
