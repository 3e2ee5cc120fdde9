/*
 * A ListView that reapplies its earlier selection when it regains focus, and drops D-pad up or
 * down presses that arrive within 200 ms of the last accepted one.
 */
package com.melroria.family.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

public class CheckedableListView extends ListView {

    private int lastSelectItem = 0;
    /**
     * Time of the last accepted up or down press; both keys share it, so a down press soon after
     * an up press is dropped too.
     */
    private long mLastKeyDownTime = 0;

    public CheckedableListView(Context context) {
        super(context);

    }

    public CheckedableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getLastSelectItem() {
        return lastSelectItem;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Read before super.onFocusChanged, so the saved position is the one held before the
        // framework handles this change; on gain it is reapplied below.
        lastSelectItem = getSelectedItemPosition();
        Log.d("onFocusChanged", "lastSelectItem------------------------->"+lastSelectItem);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setSelection(lastSelectItem);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        // Ignore up/down presses repeated within 200 ms
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if ((currentTime - mLastKeyDownTime) < 200) {
                    // A dropped press does not move the timestamp, so with presses at 0, 150 and
                    // 210 ms only the first and last are handled.
                    return true;
                }
                mLastKeyDownTime = currentTime;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if ((currentTime - mLastKeyDownTime) < 200) {
                    return true;
                }
                mLastKeyDownTime = currentTime;
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
