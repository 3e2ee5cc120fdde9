/*
 * Holds final handles to the ten views of a live-play layout, each typed as its concrete widget,
 * including a JCVideoPlayer, a FrameLayout and a RecyclerViewTV. A subclass resolves each view
 * from the inflated layout and passes it to the protected constructor. The constructor stores each
 * view once in a final field, so callers reach views directly instead of looking them up by id.
 */
package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.view.FocusFixedImageView;
import com.melroria.family.view.FocusFixedRelativeLayout;
import com.melroria.family.view.FocusFixedTextView;
import com.melroria.family.view.RecyclerViewTV;

public abstract class FragmentLivePlayBinding extends ViewDataBinding {
    @NonNull
    public final JCVideoPlayer jcvideoplayer;
    @NonNull
    public final RelativeLayout mContanier;
    @NonNull
    public final FrameLayout mFlPlayer;
    @NonNull
    public final ImageView mIvNoLive;
    @NonNull
    public final FocusFixedImageView mIvPlayFocus;
    @NonNull
    public final RecyclerViewTV mRecyclerView;
    @NonNull
    public final FocusFixedRelativeLayout mRlTop;
    @NonNull
    public final TextView mTvPlayName;
    @NonNull
    public final FocusFixedTextView mTvTitleLive;
    @NonNull
    public final TextView mTvTitleLiveBack;

    /**
     * Arguments follow the field order here, not the slot order the subclass uses. The root
     * RelativeLayout arrives as mContanier, the second view argument.
     */
    protected FragmentLivePlayBinding(Object bindingComponent, View root, int localFieldCount, JCVideoPlayer jcvideoplayer, RelativeLayout mContanier, FrameLayout mFlPlayer, ImageView mIvNoLive, FocusFixedImageView mIvPlayFocus, RecyclerViewTV mRecyclerView, FocusFixedRelativeLayout mRlTop, TextView mTvPlayName, FocusFixedTextView mTvTitleLive, TextView mTvTitleLiveBack) {
        super(bindingComponent, root, localFieldCount);
        this.jcvideoplayer = jcvideoplayer;
        this.mContanier = mContanier;
        this.mFlPlayer = mFlPlayer;
        this.mIvNoLive = mIvNoLive;
        this.mIvPlayFocus = mIvPlayFocus;
        this.mRecyclerView = mRecyclerView;
        this.mRlTop = mRlTop;
        this.mTvPlayName = mTvPlayName;
        this.mTvTitleLive = mTvTitleLive;
        this.mTvTitleLiveBack = mTvTitleLiveBack;
    }
}
