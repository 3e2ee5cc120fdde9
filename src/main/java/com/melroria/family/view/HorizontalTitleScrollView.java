/*
 * A HorizontalScrollView whose D-pad left and right keys can move focus inside its content instead
 * of scrolling, and which can pin its scroll offset. Right focuses the first child, and left the
 * second-to-last child, of the second child of the content group, when status or scrollstatus
 * allow it. While oldGetFocue is false, onScrollChanged pushes every scroll back to the offset
 * held before the first such scroll; a left or right key ends that by setting it true.
 */
package com.melroria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class HorizontalTitleScrollView extends HorizontalScrollView {
    /**
     * True by default, so the right-key redirect is on until setStatus(false).
     */
    private boolean status = true;
    /**
     * False by default, so the left-key redirect is off until setScrollStatus(true).
     */
    private boolean scrollstatus = false;
    private int keyDirector = 0;
    private boolean oldGetFocue = true;
    private int oldScollX = 0;
    /**
     * 0 lets the next scroll record its old offset in oldScollX; 1 keeps that offset fixed while
     * pinning.
     */
    private int count = 0;

    public HorizontalTitleScrollView(Context context) {
        super(context);
    }

    public HorizontalTitleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.v("right", "keyCode==" + keyCode);
        return super.onKeyDown(keyCode, event);
    }


    public void setOldGetFocue(boolean oldGetFocue) {
        this.oldGetFocue = oldGetFocue;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Log.v("dispatchKeyEvent", "KeyEvent==" + event.getKeyCode());
        // Both down and up events pass here with no action check, so one press runs a branch below
        // twice.
        this.keyDirector = event.getKeyCode();
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Log.v("dispatchKeyEvent", "1");

            oldGetFocue = true;
            if (status) {
                Log.v("dispatchKeyEvent", "3");
                View view = getChildAt(0);
                if (view instanceof ViewGroup) {
                    ViewGroup gup = (ViewGroup) view;
                    Log.v("dispatchKeyEvent", gup + "");
                    if (gup.getChildCount() > 1) {

                        View view1 = gup.getChildAt(1);
                        Log.v("dispatchKeyEvent", view1 + "");
                        // The content's second child must itself be a ViewGroup, or this cast
                        // throws ClassCastException.
                        ViewGroup gup1 = (ViewGroup) view1;
                        gup1.clearFocus();

                        if (gup1.getChildAt(0) != null) {
                            gup1.getChildAt(0).requestFocus();
                        }
                    }
                }

                // Returning true consumes the key even if no focus moved, so default right-arrow
                // scrolling is skipped while status is true.
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

            oldGetFocue = true;
            if (scrollstatus) {
                Log.v("dispatchKeyEvent", "3");
                View view = getChildAt(0);
                if (view instanceof ViewGroup) {
                    ViewGroup gup = (ViewGroup) view;
                    Log.v("dispatchKeyEvent", gup + "");
                    if (gup.getChildCount() > 1) {

                        View view1 = gup.getChildAt(1);
                        Log.v("dispatchKeyEvent", view1 + "");
                        ViewGroup gup1 = (ViewGroup) view1;
                        gup1.clearFocus();

                        // Without two children there is no second-to-last one, so the key gets
                        // default handling; with five children, index 3 gets focus.
                        if (gup1.getChildCount() < 2) {
                            return super.dispatchKeyEvent(event);
                        }
                        gup1.getChildAt(gup1.getChildCount() - 2).requestFocus();
                    }
                }

                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.v("onInterceptTouchEvent", "ev" + "============");

        return super.onInterceptTouchEvent(ev);

    }

    public int getKeyDirector() {
        return keyDirector;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setScrollStatus(Boolean status) {
        this.scrollstatus = status;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {


        super.onScrollChanged(l, t, oldl, oldt);
        Log.v("onLayout888", "l==" + l);
        Log.v("onLayout888", "ol==" + oldl);


        if (count == 0) {
            oldScollX = oldl;
            Log.v("onLayout888", "oldScollX1==" + oldScollX);
        }
        if (!oldGetFocue) {
            count = 1;
            Log.v("onLayout888", "oldScollX2==" + oldScollX);
            // scrollTo calls onScrollChanged again, but with count already 1 it targets the same
            // offset, so the nested call changes nothing further.
            scrollTo(oldScollX, 0);

        } else {
            count = 0;
        }


    }
}
