/*
 * Carries one public int status; the constructor overwrites its default zero.
 */
package com.melroria.family.event;

public class PageFinishEvent {
    // 0-未完成 1-完成
    public int status = 0;

    public PageFinishEvent(int stu){
        status = stu;
    }
}
