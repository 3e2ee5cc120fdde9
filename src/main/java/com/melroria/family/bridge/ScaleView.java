package com.melroria.family.bridge;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view int "width" and "height" properties, set through its layout params, so an
 * ObjectAnimator can resize it.
 */
public class ScaleView {

    private final View view;

    public ScaleView(View view) {
        this.view = view;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
