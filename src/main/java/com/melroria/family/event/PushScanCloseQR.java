package com.melroria.family.event;

/**
 * description:  关闭扫码页面
 */
public class PushScanCloseQR {
}
