/*
 * Carries one public int, named position, that the constructor sets from its argument.
 */
package com.melroria.family.event;

/**
 * description:  是否录制完成
 */

public class RecordFinishEvent {
    // 0-未完成 1-完成
    public int position = 0;

    public RecordFinishEvent(int position) {
        this.position = position;
    }
}
