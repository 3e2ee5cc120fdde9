package com.melroria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that can keep D-pad focus on itself or on the child holding it: with
 * setInterceptLeft or setInterceptRight set, LEFT or RIGHT finds no view to move to.
 */
public class FocusFixedRelativeLayout extends RelativeLayout {

    private boolean interceptLeft;
    private boolean interceptRight;

    public FocusFixedRelativeLayout(Context context) {
        super(context);
    }

    public FocusFixedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptLeft(boolean interceptLeft) {
        this.interceptLeft = interceptLeft;
    }

    public void setInterceptRight(boolean interceptRight) {
        this.interceptRight = interceptRight;
    }

    @Override
    public View focusSearch(int direction) {
        return intercepts(direction) ? this : super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return intercepts(direction) ? focused : super.focusSearch(focused, direction);
    }

    private boolean intercepts(int direction) {
        return (direction == FOCUS_LEFT && interceptLeft) || (direction == FOCUS_RIGHT && interceptRight);
    }
}
