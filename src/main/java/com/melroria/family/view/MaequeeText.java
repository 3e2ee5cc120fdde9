package com.melroria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose marquee runs without it holding focus: it reports itself focused, so a
 * MARQUEE ellipsize scrolls the text whenever it does not fit.
 */
public class MaequeeText extends TextView {

    public MaequeeText(Context context) {
        super(context);
    }

    public MaequeeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
