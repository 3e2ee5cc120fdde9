package com.melroria.family.event;

/**
 * description: 添加学生通知
 */
public class PushScanAddStudentEvent {
}
