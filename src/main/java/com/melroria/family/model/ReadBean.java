package com.melroria.family.model;

/**
 * A reading record.
 */
public class ReadBean {
}
