/*
 * Connects a layout whose root is a RelativeLayout to typed fields for its RecyclerViewTV and
 * MainUpView. The public constructor lets mapBindings scan the root into a three-slot array.
 * sViewsWithIds places the two views at slots 1 and 2, and the root sits at slot 0. The private
 * constructor casts those slots and passes them up. No variables or observed fields exist, so the
 * dirty flag only records whether a binding pass is pending.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.melroria.family.k12.R;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;

public class FragmentEventsVideoVoteBindingImpl extends FragmentEventsVideoVoteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the object counts as dirty until the constructor's
     * invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentEventsVideoVoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentEventsVideoVoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerViewTV) bindings[1], (MainUpView) bindings[2]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the flag that hasPendingBindings reads.
            this.mDirtyFlags = 0L;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mRecyclerView, 1);
        sViewsWithIds.put(R.id.mainUpView1, 2);
    }
}
