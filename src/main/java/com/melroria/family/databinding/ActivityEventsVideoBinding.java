/*
 * Binds the activity_events_video layout to fields for its radio group, two radio buttons, two
 * buttons and a content container. The constructor resolves the views once through mapBindings.
 * With no variables to bind, the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings just clears it. The bind methods accept only a root carrying this layout's tag.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.melroria.family.R;

public class ActivityEventsVideoBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings needs only the id table below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button mIvInEvent;
    public final RadioGroup mRadioGroup;
    public final RadioButton mRbNew;
    public final RadioButton mRbVote;
    public final RelativeLayout mRlContent;
    private final RelativeLayout mboundView0;
    public final Button record;
    /**
     * -1 marks the binding dirty before the first pass. invalidateAll sets it to 1 and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityEventsVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are seven slots: slot 0 is the root and slots 1 to 6 come from sViewsWithIds. For
        // example, R.id.mRbVote lands in bindings[2] and becomes mRbVote.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mIvInEvent = (Button) bindings[4];
        this.mRadioGroup = (RadioGroup) bindings[1];
        this.mRbNew = (RadioButton) bindings[3];
        this.mRbVote = (RadioButton) bindings[2];
        this.mRlContent = (RelativeLayout) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the layout tag and then calling setRootTag lets DataBindingUtil.getBinding find
        // this object from the root view.
        this.mboundView0.setTag((Object) null);
        this.record = (Button) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // The flag is read and written under the instance lock because invalidation can come from
        // any thread while bindings run on the UI thread.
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

    /**
     * Returns false for every variable id, so no variable is ever accepted.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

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

    public static ActivityEventsVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEventsVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityEventsVideoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_events_video, root, attachToRoot, bindingComponent);
    }

    public static ActivityEventsVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEventsVideoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and goes through bind, so the tag check applies to the new
        // root.
        return bind(inflater.inflate(R.layout.activity_events_video, (ViewGroup) null, false), bindingComponent);
    }

    public static ActivityEventsVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEventsVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; a view from another layout throws
        // instead of being cast wrongly.
        if ("layout/activity_events_video_0".equals(view.getTag())) {
            return new ActivityEventsVideoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mRadioGroup, 1);
        sViewsWithIds.put(R.id.mRbVote, 2);
        sViewsWithIds.put(R.id.mRbNew, 3);
        sViewsWithIds.put(R.id.mIvInEvent, 4);
        sViewsWithIds.put(R.id.record, 5);
        sViewsWithIds.put(R.id.mRlContent, 6);
    }
}
