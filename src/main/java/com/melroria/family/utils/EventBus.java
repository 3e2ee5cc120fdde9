package com.melroria.family.utils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Subscribing under another name: the events are those of RxBus.
 */
public class EventBus {

    public static Subscription subscribe(Action1<Object> action) {
        return RxBus.handleMessage(action);
    }
}
