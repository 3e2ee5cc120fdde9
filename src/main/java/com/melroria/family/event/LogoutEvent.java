package com.melroria.family.event;

/**
 * description: 退出登录事件
 */
public class LogoutEvent {
}
