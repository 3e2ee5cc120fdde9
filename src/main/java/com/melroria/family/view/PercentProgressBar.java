/*
 * Adds no behaviour: both constructors pass straight to ProgressBar, so this is a plain
 * ProgressBar under its own class name.
 */
package com.melroria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * ProgressBar as the app's layouts declare it.
 */
public class PercentProgressBar extends ProgressBar {

    public PercentProgressBar(Context context) {
        super(context);
    }

    public PercentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
