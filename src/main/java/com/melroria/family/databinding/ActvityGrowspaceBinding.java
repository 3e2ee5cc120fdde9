/*
 * Exposes the views of actvity_growspace: a CircleImageView, several TextViews, a
 * FocusFixedTextView, a LinearLayout, an ImageView, a RelativeLayout and a ScrollView under a
 * FrameLayout root. mapBindings fills eleven slots in one walk of the view tree, and the fields
 * stay fixed after that. The dirty flag only records whether executeBindings has run since the
 * last invalidation. bind rejects any root whose layout tag differs.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.view.FocusFixedTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActvityGrowspaceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView mIvFinishDialog;
    public final CircleImageView mIvHead;
    public final LinearLayout mLlNewCourser;
    public final ScrollView mScrollView;
    public final FocusFixedTextView mTvContact;
    public final TextView mTvName;
    public final TextView mTvNewCourserCount;
    public final TextView mTvPhotos;
    public final TextView mTvSexAndAge;
    private final FrameLayout mboundView0;
    public final RelativeLayout rlTop;
    /**
     * Nonzero means a rebind is pending. It is -1 before the first pass, 1 after invalidateAll,
     * and 0 after executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActvityGrowspaceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The eleven slots are the root at 0 plus ten ids from sViewsWithIds. For example,
        // R.id.mIvFinishDialog maps to 10, so mapBindings[10] becomes mIvFinishDialog.
        Object[] mapBindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mIvFinishDialog = (ImageView) mapBindings[10];
        this.mIvHead = (CircleImageView) mapBindings[3];
        this.mLlNewCourser = (LinearLayout) mapBindings[8];
        this.mScrollView = (ScrollView) mapBindings[1];
        this.mTvContact = (FocusFixedTextView) mapBindings[6];
        this.mTvName = (TextView) mapBindings[4];
        this.mTvNewCourserCount = (TextView) mapBindings[9];
        this.mTvPhotos = (TextView) mapBindings[7];
        this.mTvSexAndAge = (TextView) mapBindings[5];
        this.mboundView0 = (FrameLayout) mapBindings[0];
        // The root's layout tag is removed once the views are found. setRootTag then stores this
        // binding on the root so it can be retrieved later.
        this.mboundView0.setTag((Object) null);
        this.rlTop = (RelativeLayout) mapBindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty and asks the framework to schedule executeBindings, which runs after
     * this call returns.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings runs, and true again after each invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No variable ids are recognized, so every call returns false and nothing is stored.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed fields exist, so no localFieldId matches and changes never mark the binding
     * dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ActvityGrowspaceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActvityGrowspaceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated layout is added to root, and DataBindingUtil returns
        // the binding made for it.
        return (ActvityGrowspaceBinding) DataBindingUtil.inflate(inflater, R.layout.actvity_growspace, root, attachToRoot, bindingComponent);
    }

    public static ActvityGrowspaceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActvityGrowspaceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then checked by its tag in bind.
        return bind(inflater.inflate(R.layout.actvity_growspace, null, false), bindingComponent);
    }

    public static ActvityGrowspaceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActvityGrowspaceBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout carries a different tag and gets a
        // RuntimeException naming that tag.
        if ("layout/actvity_growspace_0".equals(view.getTag())) {
            return new ActvityGrowspaceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Slot numbers here must match the indexes read in the constructor. Changing an entry
        // without changing the constructor would cast the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mScrollView, 1);
        sViewsWithIds.put(R.id.rl_top, 2);
        sViewsWithIds.put(R.id.mIvHead, 3);
        sViewsWithIds.put(R.id.mTvName, 4);
        sViewsWithIds.put(R.id.mTvSexAndAge, 5);
        sViewsWithIds.put(R.id.mTvContact, 6);
        sViewsWithIds.put(R.id.mTvPhotos, 7);
        sViewsWithIds.put(R.id.mLlNewCourser, 8);
        sViewsWithIds.put(R.id.mTvNewCourserCount, 9);
        sViewsWithIds.put(R.id.mIvFinishDialog, 10);
    }
}
