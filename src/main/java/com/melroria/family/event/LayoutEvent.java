/*
 * Field-less marker type; ActivityMemberSetting posts one on RxBus after clearing the local login.
 */
package com.melroria.family.event;

public class LayoutEvent {
}
