package com.melroria.family.event;

/**
 * 审核类型
 *
 */
public class AuditResultEvent {
    //审核是否选择了
    public boolean auiditResult;
}
