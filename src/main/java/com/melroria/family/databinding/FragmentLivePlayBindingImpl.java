/*
 * Fills FragmentLivePlayBinding from an inflated layout whose root is the RelativeLayout exposed
 * as mContanier. mapBindings walks the view tree into a ten-slot array, with the root at slot 0
 * and the nine views named in sViewsWithIds at slots 1 to 9. The private constructor casts each
 * slot to the field type its parent expects. No expressions or variables are bound, so
 * invalidateAll, hasPendingBindings and executeBindings just set, test and clear one dirty flag.
 */
package com.melroria.family.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.k12.R;
import com.melroria.family.view.FocusFixedImageView;
import com.melroria.family.view.FocusFixedRelativeLayout;
import com.melroria.family.view.FocusFixedTextView;
import com.melroria.family.view.RecyclerViewTV;

public class FragmentLivePlayBindingImpl extends FragmentLivePlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    public FragmentLivePlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 matches slot 0 plus the nine indexes 1 to 9 put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentLivePlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to arguments by index, not by position: bindings[4] becomes jcvideoplayer and
        // bindings[9] becomes mRecyclerView, matching the puts in the static block.
        super(bindingComponent, root, 0, (JCVideoPlayer) bindings[4], (RelativeLayout) bindings[0], (FrameLayout) bindings[3], (ImageView) bindings[5], (FocusFixedImageView) bindings[7], (RecyclerViewTV) bindings[9], (FocusFixedRelativeLayout) bindings[1], (TextView) bindings[6], (FocusFixedTextView) bindings[2], (TextView) bindings[8]);
        // mContanier is slot 0, the root itself, so this clears the root view's tag before
        // setRootTag attaches this binding to it.
        this.mContanier.setTag(null);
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
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mRlTop, 1);
        sViewsWithIds.put(R.id.mTvTitleLive, 2);
        sViewsWithIds.put(R.id.mFlPlayer, 3);
        sViewsWithIds.put(R.id.jcvideoplayer, 4);
        sViewsWithIds.put(R.id.mIvNoLive, 5);
        sViewsWithIds.put(R.id.mTvPlayName, 6);
        sViewsWithIds.put(R.id.mIvPlayFocus, 7);
        sViewsWithIds.put(R.id.mTvTitleLiveBack, 8);
        sViewsWithIds.put(R.id.mRecyclerView, 9);
    }
}
