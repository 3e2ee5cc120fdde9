package com.melroria.family.event;

/**
 * description:  上传成功事件
 */
public class BabyShowUploadEvent {
}
