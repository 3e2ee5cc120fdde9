/*
 * Subscribes an Action1 to RxBus, sends one event, unsubscribes and sends another, then checks
 * that only the first arrived.
 */
package com.melroria.family.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;
import rx.functions.Action1;

/** Events reach every subscriber until it unsubscribes. */
public class RxBusTest {

    @Test
    public void subscribersGetEventsUntilTheyUnsubscribe() {
        final List<Object> got = new ArrayList<Object>();
        Subscription s = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                got.add(o);
            }
        });
        RxBus.sendMessage("a");
        s.unsubscribe();
        RxBus.sendMessage("b");
        // These checks come straight after sendMessage, so they rely on each event being delivered
        // before sendMessage returns.
        assertEquals(1, got.size());
        assertEquals("a", got.get(0));
    }
}
