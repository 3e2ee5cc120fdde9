package com.melroria.family.event;

/**
 * description: 删除item通知
 */
public class DELEItemEvent {
}
