package com.melroria.family.event;

/**
 * description: 绑定成功事件
 */
public class PushBindEvent {
}
