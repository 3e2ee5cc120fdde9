package com.melroria.family.utils;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: sendMessage hands an event to every current subscriber, on the sender's
 * thread; subscribers test the event's type. Unsubscribe the returned Subscription when done.
 */
public class RxBus {

    private static final Subject<Object, Object> BUS = new SerializedSubject<Object, Object>(PublishSubject.create());

    public static void sendMessage(Object event) {
        BUS.onNext(event);
    }

    public static Subscription handleMessage(Action1<Object> action) {
        return BUS.subscribe(action);
    }

    /**
     * Like handleMessage, but an exception thrown by the action goes to onError instead of to the
     * sender (the subscription ends then).
     */
    public static Subscription handleMessageWithThrowable(Action1<Object> action, Action1<Throwable> onError) {
        return BUS.subscribe(action, onError);
    }
}
