/*
 * Callback receiving an ObservableScrollView's new and previous x and y offsets.
 */
package com.melroria.family.view;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
