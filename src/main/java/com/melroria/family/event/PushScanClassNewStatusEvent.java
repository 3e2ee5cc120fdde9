package com.melroria.family.event;

/**
 * description: 新的订单
 */

// 收到推送，有新订单
public class PushScanClassNewStatusEvent {
}
