package com.melroria.family.model;

/**
 * A kind of VIP membership.
 */
public class MemberTypeBean {
}
