package com.melroria.family.event;

/**
 * description:赠送到账时推送
 */
public class PushScanGiftEvent {
}
