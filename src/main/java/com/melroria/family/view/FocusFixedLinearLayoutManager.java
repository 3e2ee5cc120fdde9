package com.melroria.family.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * LinearLayoutManager that keeps D-pad focus on the last item when the key points past the end of
 * the list, and on the first item when LEFT is pressed there, unless setInterceptLeft(false) lets
 * it leave that way.
 */
public class FocusFixedLinearLayoutManager extends LinearLayoutManager {

    private boolean interceptLeft = true;

    public FocusFixedLinearLayoutManager(Context context) {
        super(context);
    }

    public void setInterceptLeft(boolean interceptLeft) {
        this.interceptLeft = interceptLeft;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View focusedChild = getFocusedChild();
        if (focusedChild != null) {
            int position = getPosition(focusedChild);
            if (interceptLeft && position == 0 && direction == View.FOCUS_LEFT) {
                return focused;
            }
            if (position == getItemCount() - 1
                    && direction == (getOrientation() == VERTICAL ? View.FOCUS_DOWN : View.FOCUS_RIGHT)) {
                return focused;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
