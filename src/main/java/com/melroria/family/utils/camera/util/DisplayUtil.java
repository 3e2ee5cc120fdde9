package com.melroria.family.utils.camera.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the screen's density.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
