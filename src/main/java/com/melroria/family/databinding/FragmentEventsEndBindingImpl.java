/*
 * Builds the binding for the ended events layout. The public constructor has mapBindings gather
 * the root and twenty id'd views into a 21-slot array, and the private constructor casts each slot
 * into a base class field. With no variables or observable fields, the only state is mDirtyFlags:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reads it and executeBindings
 * clears it, all under a lock on this.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melroria.family.k12.R;
import com.melroria.family.view.MainUpView;

/**
 * Binds the ended events layout. It holds no variables, so a binding pass only clears the dirty flag.
 */
public class FragmentEventsEndBindingImpl extends FragmentEventsEndBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. Slot 0 is the root, so mapBindings is
        // given size 21.
        sViewsWithIds = new SparseIntArray();
        // mIvEvents takes slot 1, mIv1 to mIv9 take slots 2 to 10, mRank1 to mRank9 take 11 to 19
        // and mainUpView1 takes 20; the private constructor's indexes must match.
        sViewsWithIds.put(R.id.mIvEvents, 1);
        sViewsWithIds.put(R.id.mIv1, 2);
        sViewsWithIds.put(R.id.mIv2, 3);
        sViewsWithIds.put(R.id.mIv3, 4);
        sViewsWithIds.put(R.id.mIv4, 5);
        sViewsWithIds.put(R.id.mIv5, 6);
        sViewsWithIds.put(R.id.mIv6, 7);
        sViewsWithIds.put(R.id.mIv7, 8);
        sViewsWithIds.put(R.id.mIv8, 9);
        sViewsWithIds.put(R.id.mIv9, 10);
        sViewsWithIds.put(R.id.mRank1, 11);
        sViewsWithIds.put(R.id.mRank2, 12);
        sViewsWithIds.put(R.id.mRank3, 13);
        sViewsWithIds.put(R.id.mRank4, 14);
        sViewsWithIds.put(R.id.mRank5, 15);
        sViewsWithIds.put(R.id.mRank6, 16);
        sViewsWithIds.put(R.id.mRank7, 17);
        sViewsWithIds.put(R.id.mRank8, 18);
        sViewsWithIds.put(R.id.mRank9, 19);
        sViewsWithIds.put(R.id.mainUpView1, 20);
    }

    public FragmentEventsEndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size is one root slot plus twenty id'd views; mainUpView1 sits at index 20, so the
        // array needs a length of at least 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentEventsEndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field-name order: mIvEvents, the tenth argument,
        // reads bindings[1], while mRank1, the eleventh, reads bindings[11] and rlContainer, the
        // last, reads slot 0.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[1]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (MainUpView) bindings[20]
            , (RelativeLayout) bindings[0]
            );
        // All bits are set first, then invalidateAll narrows them to 0x1 and requests a rebind.
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Because the root is also rlContainer, there is no separate root field and its tag is
        // cleared through that field.
        this.rlContainer.setTag(null);
        // setRootTag records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After construction only the values 0 and 0x1 are ever written, so a single bit
                // marks that a pass is due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value set before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id returns true without storing anything, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag is the whole pass; holding the lock keeps it
            // from interleaving with invalidateAll's write.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable field is tracked and this always
        // reports no change.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
