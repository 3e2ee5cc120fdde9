/*
 * Holds one page of purchases together with its paging numbers. Every field has a plain setter, so
 * a page can also be put together locally. Nothing checks that pageNo is at most totalPage, or
 * that pageData's size fits totalCount.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of purchases.
 */
public class PurCourseras {
    private ArrayList<MyPurchaseItem> pageData;
    private int totalPage;
    private int totalCount;
    private int pageNo;

    public ArrayList<MyPurchaseItem> getPageData() {
        return pageData;
    }

    public void setPageData(ArrayList<MyPurchaseItem> pageData) {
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

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
