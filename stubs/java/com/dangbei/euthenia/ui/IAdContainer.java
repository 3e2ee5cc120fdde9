package com.dangbei.euthenia.ui;

import com.dangbei.euthenia.manager.OnAdDisplayListener;

/**
 * Stand-in for the Dangbei ad SDK's IAdContainer: one ad slot, opened after its listener is set.
 */
public interface IAdContainer {
    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void open();
}
