package com.melroria.family.event;

/**
 * description: 极光推送 回调事件
 */
public class JPushGetIdEvent {
}
