package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melroria.family.view.RecyclerViewTV;

/**
 * Holds the id'd views of the family contact edit layout as final fields, set once in the constructor.
 */
public abstract class ActivityFamilyContactEditBinding extends ViewDataBinding {
    @NonNull
    public final Button mBtnEdit;
    @NonNull
    public final RecyclerViewTV mRecyclerView;
    @NonNull
    public final TextView mTvRightTitle;

    /**
     * Subclasses pass the views in this parameter order (by field name), not in slot order.
     */
    protected ActivityFamilyContactEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button mBtnEdit
        , RecyclerViewTV mRecyclerView
        , TextView mTvRightTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mBtnEdit = mBtnEdit;
        this.mRecyclerView = mRecyclerView;
        this.mTvRightTitle = mTvRightTitle;
    }
}
