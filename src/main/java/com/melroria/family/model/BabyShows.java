/*
 * Holds one page of baby-show videos together with the total number of pages, which lets a caller
 * decide whether to request another page after this one.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of baby-show videos.
 */
public class BabyShows {
    private ArrayList<BabyShow> pageData;
    private int totalPage;

    public ArrayList<BabyShow> getPageData() {
        return pageData;
    }

    public void setPageData(ArrayList<BabyShow> pageData) {
        this.pageData = pageData;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
