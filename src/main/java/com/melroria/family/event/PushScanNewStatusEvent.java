package com.melroria.family.event;

/**
 * description: 有新订单
 */
public class PushScanNewStatusEvent {
}
