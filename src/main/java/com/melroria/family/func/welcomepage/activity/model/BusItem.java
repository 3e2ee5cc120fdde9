/*
 * Wraps the page object carried in the data of a page reply.
 */
package com.melroria.family.func.welcomepage.activity.model;

public class BusItem {
    private PageItem page;

    public PageItem getPage() {
        return this.page;
    }

    public void setPage(PageItem page) {
        this.page = page;
    }
}
