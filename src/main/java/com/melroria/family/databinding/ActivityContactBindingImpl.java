/*
 * Binds the contact layout, which has a title bar, an edit button, a three-button radio group and
 * a content area, with no variables or expressions. A static table numbers eight view ids 1 to 8
 * in layout order, mapBindings fills a nine-slot array with the root in slot 0, and the private
 * constructor casts the slots into the base class's alphabetical parameter list. Dirty bits
 * guarded by this object record whether a rebind is pending.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.k12.R;

public class ActivityContactBindingImpl extends ActivityContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Numbers follow the layout: title bar 1, then the radio buttons friend 5, class 6 and
        // family 7, and the content area 8.
        sViewsWithIds.put(R.id.mRlTitle, 1);
        sViewsWithIds.put(R.id.mTvRightTitle, 2);
        sViewsWithIds.put(R.id.mBtnEdit, 3);
        sViewsWithIds.put(R.id.mRadioGroup, 4);
        sViewsWithIds.put(R.id.mRbFriend, 5);
        sViewsWithIds.put(R.id.mRbClass, 6);
        sViewsWithIds.put(R.id.mRbFamily, 7);
        sViewsWithIds.put(R.id.mRlContent, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 = the root plus eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the base constructor: mRbClass takes bindings[6], mRbFamily
        // bindings[7] and mRbFriend bindings[5]; swapping any of these would attach a field to the
        // wrong radio button.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (RadioGroup) bindings[4]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[5]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[2]
            );
        // Every bit is set here, then narrowed to bit 0 by invalidateAll.
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first executeBindings, which only clears the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
