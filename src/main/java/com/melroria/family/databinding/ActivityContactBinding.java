/*
 * Exposes the eight views of the contact layout as public, non-null final fields, so that code can
 * reach them without looking them up. The constructor forwards the binding component, root view
 * and observable-field count to ViewDataBinding and stores each supplied view in the field of the
 * same name.
 */
package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ActivityContactBinding extends ViewDataBinding {
    @NonNull
    public final Button mBtnEdit;
    @NonNull
    public final RadioGroup mRadioGroup;
    @NonNull
    public final RadioButton mRbClass;
    @NonNull
    public final RadioButton mRbFamily;
    @NonNull
    public final RadioButton mRbFriend;
    @NonNull
    public final RelativeLayout mRlContent;
    @NonNull
    public final RelativeLayout mRlTitle;
    @NonNull
    public final TextView mTvRightTitle;
    /**
     * Views are taken in alphabetical field order, not layout order, so a subclass must reorder
     * its slots to match; ActivityContactBindingImpl, for instance, passes bindings[6] for
     * mRbClass.
     */
    protected ActivityContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button mBtnEdit
        , RadioGroup mRadioGroup
        , RadioButton mRbClass
        , RadioButton mRbFamily
        , RadioButton mRbFriend
        , RelativeLayout mRlContent
        , RelativeLayout mRlTitle
        , TextView mTvRightTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mBtnEdit = mBtnEdit;
        this.mRadioGroup = mRadioGroup;
        this.mRbClass = mRbClass;
        this.mRbFamily = mRbFamily;
        this.mRbFriend = mRbFriend;
        this.mRlContent = mRlContent;
        this.mRlTitle = mRlTitle;
        this.mTvRightTitle = mTvRightTitle;
    }
}
