package com.melroria.family.func.welcomepage.activity.model;

import java.util.ArrayList;

/**
 * A server page: its layouts, top to bottom.
 */
public class PageItem {
    private ArrayList<LayoutItems> layouts;

    public ArrayList<LayoutItems> getLayouts() {
        return layouts;
    }
}
