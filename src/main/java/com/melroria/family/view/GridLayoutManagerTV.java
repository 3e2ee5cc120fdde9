package com.melroria.family.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid layout manager of the TV lists. GridLayoutManager's own focus search already lays out
 * and scrolls in the row that D-pad focus moves to, so this adds nothing to it.
 */
public class GridLayoutManagerTV extends GridLayoutManager {

    public GridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
    }
}
