package com.melroria.family.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.melroria.family.view.CustomViewPager;

/**
 * Holds the id'd views of the events layout as final fields, set once in the constructor.
 */
public abstract class ActivityEventsBinding extends ViewDataBinding {
    @NonNull
    public final CustomViewPager mVerticalViewPager;

    /**
     * Subclasses pass the views in this parameter order (by field name), not in slot order.
     */
    protected ActivityEventsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomViewPager mVerticalViewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mVerticalViewPager = mVerticalViewPager;
    }
}
