package com.melroria.family.model;

/**
 * The heartbeat reply; only its success is looked at.
 */
public class AliveBean {
}
