/*
 * Carries one public, mutable int status, set through its only constructor.
 */
package com.melroria.family.event;

public class ListRequestFocusEvent {

    public int status = 0;

    public ListRequestFocusEvent(int status) {
        this.status = status;
    }
}
