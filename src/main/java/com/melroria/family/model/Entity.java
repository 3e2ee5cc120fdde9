package com.melroria.family.model;

/**
 * 纯数据类
 */
public interface Entity {

}
