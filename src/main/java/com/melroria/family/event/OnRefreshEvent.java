/*
 * Carries one public, mutable int type, set through its only constructor.
 */
package com.melroria.family.event;

public class OnRefreshEvent {
    public int type = 0;

    public OnRefreshEvent(int type) {
        this.type = type;
    }
}
