package com.melroria.family.event;

/**
 * description:  添加亲友
 */
public class PushScanAddFamilyContacts {
}
