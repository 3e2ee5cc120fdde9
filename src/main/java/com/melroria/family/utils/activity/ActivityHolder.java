package com.melroria.family.utils.activity;

/**
 * Remembers which activity class serves as the main screen once a screen has handed over to it.
 */
public class ActivityHolder {

    public static Class<?> mainActivityClass;
}
