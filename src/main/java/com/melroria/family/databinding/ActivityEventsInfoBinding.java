/*
 * Holds the six views of the events info layout, a shoot button, an image and four text views, as
 * public non-null final fields. The constructor forwards the component, root and field count to
 * ViewDataBinding and stores each view in the field of the same name.
 */
package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ActivityEventsInfoBinding extends ViewDataBinding {
    @NonNull
    public final Button mBtnShoot;
    @NonNull
    public final ImageView mIvEvents;
    @NonNull
    public final TextView mTvAwardDesc;
    @NonNull
    public final TextView mTvInfo;
    @NonNull
    public final TextView mTvTime;
    @NonNull
    public final TextView mTvTitle;
    /**
     * Parameter order is alphabetical, like the field order, so a subclass's casts must follow it
     * rather than the layout.
     */
    protected ActivityEventsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button mBtnShoot
        , ImageView mIvEvents
        , TextView mTvAwardDesc
        , TextView mTvInfo
        , TextView mTvTime
        , TextView mTvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mBtnShoot = mBtnShoot;
        this.mIvEvents = mIvEvents;
        this.mTvAwardDesc = mTvAwardDesc;
        this.mTvInfo = mTvInfo;
        this.mTvTime = mTvTime;
        this.mTvTitle = mTvTitle;
    }
}
