/*
 * Getters only, with no setters; getLayouts returns the stored list itself, so a caller that
 * changes it changes the page.
 */
package com.melroria.family.func.babybus.model;

import java.util.ArrayList;

/**
 * A server page: its name, background and layouts.
 */
public class PageItem {
    private String name;
    private ContentPage content;
    private ArrayList<LayoutItems> layouts;

    public String getName() {
        return name;
    }

    public ContentPage getContent() {
        return content;
    }

    public ArrayList<LayoutItems> getLayouts() {
        return layouts;
    }
}
