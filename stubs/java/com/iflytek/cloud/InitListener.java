package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's InitListener: told when an engine is ready.
 */
public interface InitListener {
    void onInit(int code);
}
