/*
 * Carries one public int position, set by the constructor, publicly writable.
 */
package com.melroria.family.event;

/**
 * description: 跟新选中课时
 */
public class UpdateClassEvent {

    public int position = 0;
    public UpdateClassEvent(int position) {
        this.position = position;
    }
}
