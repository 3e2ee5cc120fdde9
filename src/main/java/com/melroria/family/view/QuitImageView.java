/*
 * Image view that hides itself on a key press while it is visible and consumes that press. Once it
 * is hidden, keys go to the normal ImageView handling.
 */
package com.melroria.family.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class QuitImageView extends ImageView{
    public QuitImageView(Context context) {
        super(context);
    }

    public QuitImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key code is treated the same. Returning true marks the event as handled, so the
        // press that hides the view goes no further.
        if (this.getVisibility()==VISIBLE){
            this.setVisibility(GONE);
            return true;

        }else{
            return super.onKeyDown(keyCode, event);
        }

    }
}
