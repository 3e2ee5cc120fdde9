package com.melroria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melroria.family.bridge.EffectNoDrawBridge;

/**
 * The focus frame: a view whose background is the frame image and which its EffectNoDrawBridge
 * moves and resizes to cover the focused view.
 */
public class MainUpView extends View {

    private EffectNoDrawBridge effectBridge;

    public MainUpView(Context context) {
        super(context);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffectBridge(EffectNoDrawBridge effectBridge) {
        this.effectBridge = effectBridge;
        effectBridge.onInitBridge(this);
    }

    public EffectNoDrawBridge getEffectBridge() {
        return effectBridge;
    }

    /**
     * Moves the frame onto view, scaling view by scale.
     */
    public void setFocusView(View view, float scale) {
        effectBridge.setFocusView(view, scale);
    }

    /**
     * Scales oldView back, if there is one, and moves the frame onto newView.
     */
    public void setFocusView(View newView, View oldView, float scale) {
        if (oldView != null) {
            setUnFocusView(oldView);
        }
        setFocusView(newView, scale);
    }

    /**
     * Scales view back to its size.
     */
    public void setUnFocusView(View view) {
        effectBridge.setUnFocusView(view);
    }
}
