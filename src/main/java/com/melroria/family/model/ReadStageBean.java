package com.melroria.family.model;

/**
 * A reading stage.
 */
public class ReadStageBean {
}
