/*
 * Fills FragmentRecentlyTasksBinding from a layout whose root RelativeLayout is kept privately in
 * mboundView0 rather than exposed. mapBindings collects ten slots: the root at 0 and the nine
 * sViewsWithIds views at 1 to 9. The private constructor casts those slots and forwards them. With
 * no variables or observed fields, the three binding methods only set, read and clear one dirty
 * flag.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.view.RecyclerViewTV;

public class FragmentRecentlyTasksBindingImpl extends FragmentRecentlyTasksBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 marks all bits dirty until invalidateAll replaces it with 1 during construction.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentRecentlyTasksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentRecentlyTasksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the static block, so mTvYesterday comes from slot 2 and mTvDay2
        // through mTvDay7 from slots 3 to 8. Reordering the puts means changing these indexes.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RecyclerViewTV) bindings[9], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[2]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Slot 0 is the root; its tag is cleared before setRootTag attaches this binding.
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
            this.mDirtyFlags = 0L;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; every id is reported as accepted.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mLlDay, 1);
        sViewsWithIds.put(R.id.mTvYesterday, 2);
        sViewsWithIds.put(R.id.mTvDay2, 3);
        sViewsWithIds.put(R.id.mTvDay3, 4);
        sViewsWithIds.put(R.id.mTvDay4, 5);
        sViewsWithIds.put(R.id.mTvDay5, 6);
        sViewsWithIds.put(R.id.mTvDay6, 7);
        sViewsWithIds.put(R.id.mTvDay7, 8);
        sViewsWithIds.put(R.id.mRecyclerView, 9);
    }
}
