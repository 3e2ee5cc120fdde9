/*
 * Wraps one page of courses with totalCount and totalPage, two separate counters. Neither is
 * derived from the size of pageData, so both must be set by whatever fills the object.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of courses.
 */
public class Courseras {
    private ArrayList<Coursera> pageData;
    private int totalCount;
    private int totalPage;

    public ArrayList<Coursera> getPageData() {
        return pageData;
    }

    public void setPageData(ArrayList<Coursera> pageData) {
        this.pageData = pageData;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
