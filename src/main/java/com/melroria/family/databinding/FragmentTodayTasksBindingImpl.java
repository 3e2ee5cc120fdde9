/*
 * Fills FragmentTodayTasksBinding from an inflated layout whose root RelativeLayout is exposed as
 * rlPlayer. mapBindings gathers thirteen slots: the root at 0 and the twelve sViewsWithIds views
 * at 1 to 12. The private constructor casts each slot to the type its parent expects. No variables
 * or expressions are bound, so invalidateAll, hasPendingBindings and executeBindings only set,
 * test and clear one dirty flag.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.k12.R;
import com.melroria.family.view.RecyclerViewTV;

public class FragmentTodayTasksBindingImpl extends FragmentTodayTasksBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    public FragmentTodayTasksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is slot 0 plus the indexes 1 to 12 put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentTodayTasksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with a parameter by index. For example, slot 9, from R.id.mIvCar,
        // becomes the FrameLayout mIvCar, and slot 12 becomes mRecyclerView.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (JCVideoPlayer) bindings[4], (FrameLayout) bindings[2], (FrameLayout) bindings[9], (ImageView) bindings[10], (ImageView) bindings[11], (ImageView) bindings[6], (ProgressBar) bindings[8], (RecyclerViewTV) bindings[12], (TextView) bindings[7], (TextView) bindings[5], (TextView) bindings[1], (RelativeLayout) bindings[0]);
        // rlPlayer is slot 0, the root, so its tag is cleared before setRootTag attaches this
        // binding to it.
        this.rlPlayer.setTag(null);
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
        // No observable objects are registered, so a field change never triggers a rebind.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTvTitle, 1);
        sViewsWithIds.put(R.id.mFlPlayer, 2);
        // Resource id img_bg fills the field imgBg.
        sViewsWithIds.put(R.id.img_bg, 3);
        sViewsWithIds.put(R.id.jcvideoplayer, 4);
        sViewsWithIds.put(R.id.mTvPlayName, 5);
        sViewsWithIds.put(R.id.mIvPlayFocus, 6);
        sViewsWithIds.put(R.id.mTvFinishCount, 7);
        sViewsWithIds.put(R.id.mProgressBar, 8);
        sViewsWithIds.put(R.id.mIvCar, 9);
        sViewsWithIds.put(R.id.mIvCarWheel1, 10);
        sViewsWithIds.put(R.id.mIvCarWheel2, 11);
        sViewsWithIds.put(R.id.mRecyclerView, 12);
    }
}
