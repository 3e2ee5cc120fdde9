package com.melroria.family.event;

/**
 * description:支付成功，课程通知
 */

//支付成功推送
public class PushScanMyCourseEvent {
}
