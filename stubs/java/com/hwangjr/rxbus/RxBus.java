package com.hwangjr.rxbus;

/**
 * Stand-in for the hwangjr RxBus, a bus of tagged events for subscribers that register with it.
 * Nothing in this app registers, so a post reaches no one.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(String tag, Object event) {
    }
}
