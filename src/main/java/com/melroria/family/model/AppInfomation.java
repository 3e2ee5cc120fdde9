package com.melroria.family.model;

/**
 * The app being downloaded.
 */
public class AppInfomation {
}
