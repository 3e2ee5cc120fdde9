/*
 * Binds the baby contact edit layout, which has the same four id-mapped views as the non-edit
 * screen, without variables or expressions. mapBindings fills a five-slot array with the root in
 * slot 0 and the title image, right title text, edit button and list in slots 1 to 4. The private
 * constructor hands these to the base class in its parameter order. Dirty bits under this object's
 * lock track whether a rebind is pending.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.view.RecyclerViewTV;

public class ActivityBabyContactEditBindingImpl extends ActivityBabyContactEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's number is the array index read back below; e.g. mRecyclerView is 4 and is cast
        // from bindings[4] to RecyclerViewTV.
        sViewsWithIds.put(R.id.mIvTitle, 1);
        sViewsWithIds.put(R.id.mTvRightTitle, 2);
        sViewsWithIds.put(R.id.mBtnEdit, 3);
        sViewsWithIds.put(R.id.mRecyclerView, 4);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityBabyContactEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 = the root plus four mapped ids; a smaller size would leave no room for the mapped
        // slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityBabyContactEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (ImageView) bindings[1]
            , (RecyclerViewTV) bindings[4]
            , (TextView) bindings[2]
            );
        // All bits are set first, and invalidateAll immediately replaces them with bit 0.
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which only resets the flags because this layout has no
        // expressions.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
