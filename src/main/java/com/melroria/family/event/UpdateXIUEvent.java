/*
 * Carries one public int position, set by the constructor, publicly writable.
 */
package com.melroria.family.event;

/**
 * description: 跟新选中课时
 */
public class UpdateXIUEvent {

    public int position = 0;
    public UpdateXIUEvent(int position) {
        this.position = position;
    }
}
