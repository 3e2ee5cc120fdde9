/*
 * Builds text labels for consecutive 50-item ranges that cover 1 to total, with one else-if branch
 * for each possible number of ranges from two to ten. Each branch writes out every full range,
 * then appends a final range that ends at total. A new list is built on each call, and no state is
 * kept between calls.
 */
package com.melroria.family.utils;

import java.util.ArrayList;

/**
 * Splits a total count into range labels of 50 items each (e.g. "1~50", "51~73").
 * Totals of 50 or less, or above 500, yield an empty list.
 */
public class PageUtil {
    /**
     * The branch is chosen by the 50-wide band that total falls in. For example, 230 is above 200
     * and at most 250, so the fifth branch runs and returns five labels ending with "201~230".
     */
    public static ArrayList<String> pages(int total) {
        ArrayList<String> pages = new ArrayList<>();
        // Range width. Every band bound below is a multiple of it, so changing it also moves the
        // upper limit, which is ten times this value.
        int page = 50;
        if (total > page * 1 && total <= page * 2) {
            pages.add("1~" + page);
            // When total is exactly one past the last full range, the tail holds one item and is
            // labelled by that number alone. For example, total 51 gives "1~50", "51" rather than
            // "51~51".
            if (total == (page + 1)) pages.add((page + 1) + "");
            else pages.add((page + 1) + "~" + total);
        } else if (total > page * 2 && total <= page * 3) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            // The same tail rule applies in every band. Total 101 ends with "101", while total 150
            // ends with "101~150".
            if (total == (page * 2 + 1)) pages.add((page * 2 + 1) + "");
            else pages.add((page * 2 + 1) + "~" + total);
        } else if (total > page * 3 && total <= page * 4) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            pages.add((page * 2 + 1) + "~" + (page * 3));
            if (total == (page * 3 + 1)) pages.add((page * 3 + 1) + "");
            else pages.add((page * 3 + 1) + "~" + total);
        } else if (total > page * 4 && total <= page * 5) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            pages.add((page * 2 + 1) + "~" + (page * 3));
            pages.add((page * 3 + 1) + "~" + (page * 4));
            if (total == (page * 4 + 1)) pages.add((page * 4 + 1) + "");
            else pages.add((page * 4 + 1) + "~" + total);
        } else if (total > page * 5 && total <= page * 6) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            pages.add((page * 2 + 1) + "~" + (page * 3));
            pages.add((page * 3 + 1) + "~" + (page * 4));
            pages.add((page * 4 + 1) + "~" + (page * 5));
            if (total == (page * 5 + 1)) pages.add((page * 5 + 1) + "");
            else pages.add((page * 5 + 1) + "~" + total);
        } else if (total > page * 6 && total <= page * 7) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            pages.add((page * 2 + 1) + "~" + (page * 3));
            pages.add((page * 3 + 1) + "~" + (page * 4));
            pages.add((page * 4 + 1) + "~" + (page * 5));
            pages.add((page * 5 + 1) + "~" + (page * 6));
            if (total == (page * 6 + 1)) pages.add((page * 6 + 1) + "");
            else pages.add((page * 6 + 1) + "~" + total);
        } else if (total > page * 7 && total <= page * 8) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            pages.add((page * 2 + 1) + "~" + (page * 3));
            pages.add((page * 3 + 1) + "~" + (page * 4));
            pages.add((page * 4 + 1) + "~" + (page * 5));
            pages.add((page * 5 + 1) + "~" + (page * 6));
            pages.add((page * 6 + 1) + "~" + (page * 7));
            if (total == (page * 7 + 1)) pages.add((page * 7 + 1) + "");
            else pages.add((page * 7 + 1) + "~" + total);
        } else if (total > page * 8 && total <= page * 9) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            pages.add((page * 2 + 1) + "~" + (page * 3));
            pages.add((page * 3 + 1) + "~" + (page * 4));
            pages.add((page * 4 + 1) + "~" + (page * 5));
            pages.add((page * 5 + 1) + "~" + (page * 6));
            pages.add((page * 6 + 1) + "~" + (page * 7));
            pages.add((page * 7 + 1) + "~" + (page * 8));
            if (total == (page * 8 + 1)) pages.add((page * 8 + 1) + "");
            else pages.add((page * 8 + 1) + "~" + total);
        } else if (total > page * 9 && total <= page * 10) {
            pages.add("1~" + page);
            pages.add((page + 1) + "~" + (page * 2));
            pages.add((page * 2 + 1) + "~" + (page * 3));
            pages.add((page * 3 + 1) + "~" + (page * 4));
            pages.add((page * 4 + 1) + "~" + (page * 5));
            pages.add((page * 5 + 1) + "~" + (page * 6));
            pages.add((page * 6 + 1) + "~" + (page * 7));
            pages.add((page * 7 + 1) + "~" + (page * 8));
            pages.add((page * 8 + 1) + "~" + (page * 9));
            // This is the highest band: total 500 gives ten labels ending "451~500", and 501
            // matches no branch.
            if (total == (page * 9 + 1)) pages.add((page * 9 + 1) + "");
            else pages.add((page * 9 + 1) + "~" + total);
        }
        // The list is empty when no band matched, so callers must handle a zero-size result.
        return pages;
    }
}
