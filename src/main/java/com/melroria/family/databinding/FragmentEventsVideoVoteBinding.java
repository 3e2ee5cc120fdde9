package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;

/**
 * Holds the id'd views of the events video vote layout as final fields, set once in the constructor.
 */
public abstract class FragmentEventsVideoVoteBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerViewTV mRecyclerView;
    @NonNull
    public final MainUpView mainUpView1;

    /**
     * Subclasses pass the views in this parameter order (by field name), not in slot order.
     */
    protected FragmentEventsVideoVoteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerViewTV mRecyclerView
        , MainUpView mainUpView1
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRecyclerView = mRecyclerView;
        this.mainUpView1 = mainUpView1;
    }
}
