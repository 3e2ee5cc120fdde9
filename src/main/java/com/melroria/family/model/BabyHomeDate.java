/*
 * Models one page of the baby's timeline as an outer object that carries an error message and a
 * nested Data page. Data holds the list of posts plus the page counters, so a caller reaches the
 * posts through getData().getPageData().
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The whole envelope of one page of the baby's timeline.
 */
public class BabyHomeDate {
    /**
     * Nothing in this class ties errmsg to data, so either may be null; a caller checks getData()
     * before reading the page.
     */
    private String errmsg;
    private Data data;

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of timeline posts.
     */
    public static class Data {
        private ArrayList<BabyHomeDataList> pageData;
        private int totalPage;
        private int pageNo;

        public ArrayList<BabyHomeDataList> getPageData() {
            return pageData;
        }

        public void setPageData(ArrayList<BabyHomeDataList> pageData) {
            this.pageData = pageData;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }
    }
}
