/*
 * Holds direct references to the views of activity_home_education: a LinearLayout and five
 * FocusFixedImageView tiles inside a ScrollView root. Construction maps them by id in one pass and
 * starts a rebind. With no variables, setVariable and onFieldChange refuse everything, and
 * executeBindings only resets the dirty state. The bind methods require the root to carry this
 * layout's tag.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melroria.family.R;
import com.melroria.family.view.FocusFixedImageView;

public class ActivityHomeEducationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to the slot numbers 1 to 6 read by the constructor; slot 0 is kept for the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout llContent;
    public final FocusFixedImageView mIvClassCircle;
    public final FocusFixedImageView mIvClassContact;
    public final FocusFixedImageView mIvParentChildTask;
    public final FocusFixedImageView mIvTianlai;
    public final FocusFixedImageView mIvTianlaiFocus;
    private final ScrollView mboundView0;
    /**
     * Starts at -1, so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityHomeEducationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Example: R.id.ll_content is stored at 1 in the static table, so bindings[1] is cast to
        // LinearLayout and kept in llContent. If a layout edit changes that view's type, this cast
        // throws.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llContent = (LinearLayout) bindings[1];
        this.mIvClassCircle = (FocusFixedImageView) bindings[3];
        this.mIvClassContact = (FocusFixedImageView) bindings[4];
        this.mIvParentChildTask = (FocusFixedImageView) bindings[2];
        this.mIvTianlai = (FocusFixedImageView) bindings[6];
        this.mIvTianlaiFocus = (FocusFixedImageView) bindings[5];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag, then requests a rebind; executeBindings later clears the flag back to 0.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are bound, so any change notification is reported as unhandled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public static ActivityHomeEducationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component when the caller gives none. The
        // four-argument form lets DataBindingUtil attach the view to root when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHomeEducationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityHomeEducationBinding) DataBindingUtil.inflate(inflater, R.layout.activity_home_education, root, attachToRoot, bindingComponent);
    }

    public static ActivityHomeEducationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHomeEducationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_home_education, (ViewGroup) null, false), bindingComponent);
    }

    public static ActivityHomeEducationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHomeEducationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Stops bind(View) from accepting a view inflated from a different layout.
        if ("layout/activity_home_education_0".equals(view.getTag())) {
            return new ActivityHomeEducationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 1);
        sViewsWithIds.put(R.id.mIvParentChildTask, 2);
        sViewsWithIds.put(R.id.mIvClassCircle, 3);
        sViewsWithIds.put(R.id.mIvClassContact, 4);
        sViewsWithIds.put(R.id.mIvTianlaiFocus, 5);
        sViewsWithIds.put(R.id.mIvTianlai, 6);
    }
}
