package com.melroria.family.event;

/**
 * description:编辑学生
 */
public class PushScanModStudentEvent {
}
