/*
 * Holds one page of watch-history items and the total page count. Both are read-only, and
 * totalPage keeps Java's default 0 when it is not set.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of the watch history.
 */
public class HistoryItems {
    private ArrayList<HistoryItem> pageData;
    private int totalPage;

    public ArrayList<HistoryItem> getPageData() {
        return pageData;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
