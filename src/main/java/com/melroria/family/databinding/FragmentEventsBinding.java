/*
 * Exposes the fifteen views of the events fragment layout as public final fields, so callers reach
 * them without a lookup. A generated subclass finds the views in the inflated layout, casts them
 * and hands them to the protected constructor. That constructor forwards the binding component,
 * root and local field count to ViewDataBinding, then stores each view. The fields are final, so
 * each binding keeps the same view references for its whole life.
 */
package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melroria.family.view.MainUpView;

/**
 * Holds the id'd views of the events layout as final fields, set once in the constructor.
 */
public abstract class FragmentEventsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView mIv1;
    @NonNull
    public final ImageView mIv2;
    @NonNull
    public final ImageView mIv3;
    @NonNull
    public final ImageView mIv4;
    @NonNull
    public final ImageView mIv5;
    @NonNull
    public final ImageView mIv6;
    @NonNull
    public final ImageView mIvEvents;
    @NonNull
    public final ImageView mRank1;
    @NonNull
    public final ImageView mRank2;
    @NonNull
    public final ImageView mRank3;
    @NonNull
    public final ImageView mRank4;
    @NonNull
    public final ImageView mRank5;
    @NonNull
    public final ImageView mRank6;
    @NonNull
    public final MainUpView mainUpView1;
    /**
     * rlContainer is the layout's root view; the subclass fills it from slot 0 of its bindings
     * array rather than from an id slot.
     */
    @NonNull
    public final RelativeLayout rlContainer;

    /**
     * Subclasses pass the views in this parameter order (by field name), not in slot order.
     */
    protected FragmentEventsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView mIv1
        , ImageView mIv2
        , ImageView mIv3
        , ImageView mIv4
        , ImageView mIv5
        , ImageView mIv6
        , ImageView mIvEvents
        , ImageView mRank1
        , ImageView mRank2
        , ImageView mRank3
        , ImageView mRank4
        , ImageView mRank5
        , ImageView mRank6
        , MainUpView mainUpView1
        , RelativeLayout rlContainer
    ) {
        // The superclass constructor must run before any field is stored, so the base class
        // already holds the root and component when the views are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.mIv1 = mIv1;
        this.mIv2 = mIv2;
        this.mIv3 = mIv3;
        this.mIv4 = mIv4;
        this.mIv5 = mIv5;
        this.mIv6 = mIv6;
        this.mIvEvents = mIvEvents;
        this.mRank1 = mRank1;
        this.mRank2 = mRank2;
        this.mRank3 = mRank3;
        this.mRank4 = mRank4;
        this.mRank5 = mRank5;
        this.mRank6 = mRank6;
        this.mainUpView1 = mainUpView1;
        this.rlContainer = rlContainer;
    }
}
