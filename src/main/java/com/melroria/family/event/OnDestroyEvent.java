package com.melroria.family.event;

/**
 * Sent when a screen is destroyed; holders subscribed on behalf of that screen compare obj with
 * their own context and end their subscription.
 */
public class OnDestroyEvent {

    private Object obj;

    public OnDestroyEvent(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}
