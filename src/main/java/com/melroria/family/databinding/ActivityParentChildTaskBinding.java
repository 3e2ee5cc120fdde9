package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.view.RecyclerViewTV;

/**
 * Holds the id'd views of the parent-child task layout as final fields, set once in the constructor.
 */
public abstract class ActivityParentChildTaskBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerViewTV mRecyclerView;
    @NonNull
    public final TextView mTvRightTitle;

    /**
     * Subclasses pass the views in this parameter order (by field name), not in slot order.
     */
    protected ActivityParentChildTaskBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerViewTV mRecyclerView
        , TextView mTvRightTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRecyclerView = mRecyclerView;
        this.mTvRightTitle = mTvRightTitle;
    }
}
