package com.dangbei.euthenia.manager;

/**
 * Stand-in for the Dangbei ad SDK's OnAdDisplayListener: what an ad container reports.
 */
public interface OnAdDisplayListener {
    void onFetch();

    void onTriggered();

    void onDisplaying();

    void onTerminated();

    void onClosed();

    void onFailed(Throwable throwable);

    void onFinished();

    void onSkipped();
}
