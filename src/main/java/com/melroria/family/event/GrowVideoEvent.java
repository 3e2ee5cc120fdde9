/*
 * Carries one public int status, set once by the constructor.
 */
package com.melroria.family.event;

public class GrowVideoEvent {
    // 1--上传成功;0--上传失败
    public int status;

    public GrowVideoEvent(int status) {
        this.status = status;
    }
}
