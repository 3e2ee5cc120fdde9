/*
 * Holds final handles to the views of a recent-tasks layout: a LinearLayout, a RecyclerViewTV and
 * seven TextViews. A subclass finds the views in the inflated layout and hands them to the
 * protected constructor, which stores each one once.
 */
package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.view.RecyclerViewTV;

public abstract class FragmentRecentlyTasksBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout mLlDay;
    @NonNull
    public final RecyclerViewTV mRecyclerView;
    @NonNull
    public final TextView mTvDay2;
    @NonNull
    public final TextView mTvDay3;
    @NonNull
    public final TextView mTvDay4;
    @NonNull
    public final TextView mTvDay5;
    @NonNull
    public final TextView mTvDay6;
    @NonNull
    public final TextView mTvDay7;
    @NonNull
    public final TextView mTvYesterday;

    /**
     * Arguments arrive in field order, so mTvYesterday is the last parameter even though the
     * subclass takes it from slot 2.
     */
    protected FragmentRecentlyTasksBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout mLlDay, RecyclerViewTV mRecyclerView, TextView mTvDay2, TextView mTvDay3, TextView mTvDay4, TextView mTvDay5, TextView mTvDay6, TextView mTvDay7, TextView mTvYesterday) {
        super(bindingComponent, root, localFieldCount);
        this.mLlDay = mLlDay;
        this.mRecyclerView = mRecyclerView;
        this.mTvDay2 = mTvDay2;
        this.mTvDay3 = mTvDay3;
        this.mTvDay4 = mTvDay4;
        this.mTvDay5 = mTvDay5;
        this.mTvDay6 = mTvDay6;
        this.mTvDay7 = mTvDay7;
        this.mTvYesterday = mTvYesterday;
    }
}
