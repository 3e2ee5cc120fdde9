/*
 * Adds nothing to GridView; both constructors pass straight through, so it inflates and behaves
 * like a plain GridView.
 */
package com.melroria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView as the app's layouts declare it.
 */
public class CustomGridview extends GridView {

    public CustomGridview(Context context) {
        super(context);
    }

    public CustomGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
