/*
 * Holds a single PageItem, exposed through a plain getter and setter.
 */
package com.melroria.family.func.babybus.model;

public class BusItem {

    private PageItem page;

    public PageItem getPage() {
        return page;
    }

    public void setPage(PageItem page) {
        this.page = page;
    }

}
