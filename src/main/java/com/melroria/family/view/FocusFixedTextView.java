package com.melroria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that can keep D-pad focus: with setInterceptLeft or setInterceptRight set, LEFT or RIGHT
 * finds no view to move to and the focus stays here.
 */
public class FocusFixedTextView extends TextView {

    private boolean interceptLeft;
    private boolean interceptRight;

    public FocusFixedTextView(Context context) {
        super(context);
    }

    public FocusFixedTextView(Context context, AttributeSet attrs) {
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
        if ((direction == FOCUS_LEFT && interceptLeft) || (direction == FOCUS_RIGHT && interceptRight)) {
            return this;
        }
        return super.focusSearch(direction);
    }
}
