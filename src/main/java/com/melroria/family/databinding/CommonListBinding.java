package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.melroria.family.view.RecyclerViewTV;

/**
 * Holds the id'd views of the common list layout as final fields, set once in the constructor.
 */
public abstract class CommonListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerViewTV mRecyclerView;

    /**
     * Subclasses pass the views in this parameter order (by field name), not in slot order.
     */
    protected CommonListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerViewTV mRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRecyclerView = mRecyclerView;
    }
}
