/*
 * Holds one page of messages with totals across all pages: totalPage counts pages and totalCount
 * counts messages. All three fields have setters, so a page can be assembled or changed on the
 * device, and totals that are never set stay 0.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of messages.
 */
public class MessagePage {
    private ArrayList<Message> pageData;
    private int totalPage;
    private int totalCount;

    public ArrayList<Message> getPageData() {
        return pageData;
    }

    public void setPageData(ArrayList<Message> pageData) {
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
