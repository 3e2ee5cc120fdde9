/*
 * Holds one page of a paged list: the items of that page, the number of pages across the whole
 * list, and the number of items across the whole list. Every field has a setter, so a page can be
 * built or changed on the device.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of favourite courses, made or bought.
 */
public class CustomCourseras {
    private ArrayList<NormalCustomCoursera> pageData;
    /**
     * Counts pages, while totalCount counts items; both keep Java's default 0 when nothing sets
     * them.
     */
    private int totalPage;
    private int totalCount;

    public ArrayList<NormalCustomCoursera> getPageData() {
        return pageData;
    }

    public void setPageData(ArrayList<NormalCustomCoursera> pageData) {
        this.pageData = pageData;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
