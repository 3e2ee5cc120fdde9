package com.melroria.family.event;

/**
 * description: 刷新二维码
 */
public class PushScanRefreshQR {
}
