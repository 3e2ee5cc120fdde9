/*
 * List view that reselects the remembered row when it regains focus and swaps that row's
 * background between focused and unfocused drawables by position (first, last or middle). Each
 * focus change also posts an "onFocus" event on RxBus with the new state and mirrors that state in
 * status, which callers can read alongside getLastSelectItem.
 */
package com.melroria.family.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.melroria.family.k12.R;
import com.hwangjr.rxbus.RxBus;

public class MemListView extends ListView {


    /**
     * Starts true and then holds the direction of the most recent focus change.
     */
    private boolean status = true;
    private int lastSelectItem;

    public boolean getStatus() {
        return status;
    }

    public int getLastSelectItem() {
        return lastSelectItem;
    }

    public MemListView(Context context) {
        super(context);
    }

    public MemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Read before the superclass handles the change, so it is the selection at the moment
        // focus moves. A list with nothing selected gives ListView's invalid position of -1.
        lastSelectItem = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // getChildAt takes a child index. When no child exists there, only the post and status
        // change happen.
        View view = getChildAt(lastSelectItem - getFirstVisiblePosition());
        if (gainFocus) {
            if (view != null) {
                setSelection(lastSelectItem);
            }
            // A list with one row keeps its background untouched. Example: with 5 rows, position 0
            // gets the top drawable, 4 the bottom one, and 1 to 3 the rectangle.
            if (view != null && getCount() > 1) {
                if (lastSelectItem == 0) {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_category_item_top));
                } else if (lastSelectItem == getCount() - 1) {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_category_item_bottom));
                } else {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_category_item_rectangle));
                }
            }
            RxBus.get().post("onFocus", true);
            status = true;
        } else {
            RxBus.get().post("onFocus", false);
            status = false;
            if (view != null && getCount() > 1) {
                if (lastSelectItem == 0) {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_category_item_focused_first));
                } else if (lastSelectItem == getCount() - 1) {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_category_item_rectangle_last));
                } else {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_category_item_focused));
                }
            }
        }
    }


}
