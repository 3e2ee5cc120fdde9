/*
 * Carries one public int position, set by the constructor, publicly writable.
 */
package com.melroria.family.event;

/**
 * description: 选择学生Event
 */

public class SelectPosEvent {
    public int position = 0;

    public SelectPosEvent(int position) {
        this.position = position;
    }
}
