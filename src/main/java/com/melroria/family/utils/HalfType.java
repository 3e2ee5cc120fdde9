/*
 * A plain enum of five constants, LEFT through ALL, with no fields or methods.
 */
package com.melroria.family.utils;

public enum HalfType {

    LEFT, RIGHT, TOP, BOTTOM, ALL;

}
