/*
 * Holds final handles to the thirteen views of a today-tasks layout, each typed as its concrete
 * widget, including a JCVideoPlayer, a ProgressBar, two FrameLayouts and a RecyclerViewTV. A
 * subclass resolves every view from the inflated tree and passes them to the protected
 * constructor. The fields are set once there and let callers use the views without id lookups.
 */
package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.view.RecyclerViewTV;

public abstract class FragmentTodayTasksBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBg;
    @NonNull
    public final JCVideoPlayer jcvideoplayer;
    @NonNull
    public final FrameLayout mFlPlayer;
    @NonNull
    public final FrameLayout mIvCar;
    @NonNull
    public final ImageView mIvCarWheel1;
    @NonNull
    public final ImageView mIvCarWheel2;
    @NonNull
    public final ImageView mIvPlayFocus;
    @NonNull
    public final ProgressBar mProgressBar;
    @NonNull
    public final RecyclerViewTV mRecyclerView;
    @NonNull
    public final TextView mTvFinishCount;
    @NonNull
    public final TextView mTvPlayName;
    @NonNull
    public final TextView mTvTitle;
    /**
     * rlPlayer is the layout's root view, filled from slot 0 by the subclass.
     */
    @NonNull
    public final RelativeLayout rlPlayer;

    /**
     * Parameters come in field order, which differs from the slot order: imgBg is first here but
     * taken from slot 3.
     */
    protected FragmentTodayTasksBinding(Object bindingComponent, View root, int localFieldCount, ImageView imgBg, JCVideoPlayer jcvideoplayer, FrameLayout mFlPlayer, FrameLayout mIvCar, ImageView mIvCarWheel1, ImageView mIvCarWheel2, ImageView mIvPlayFocus, ProgressBar mProgressBar, RecyclerViewTV mRecyclerView, TextView mTvFinishCount, TextView mTvPlayName, TextView mTvTitle, RelativeLayout rlPlayer) {
        super(bindingComponent, root, localFieldCount);
        this.imgBg = imgBg;
        this.jcvideoplayer = jcvideoplayer;
        this.mFlPlayer = mFlPlayer;
        this.mIvCar = mIvCar;
        this.mIvCarWheel1 = mIvCarWheel1;
        this.mIvCarWheel2 = mIvCarWheel2;
        this.mIvPlayFocus = mIvPlayFocus;
        this.mProgressBar = mProgressBar;
        this.mRecyclerView = mRecyclerView;
        this.mTvFinishCount = mTvFinishCount;
        this.mTvPlayName = mTvPlayName;
        this.mTvTitle = mTvTitle;
        this.rlPlayer = rlPlayer;
    }
}
