/*
 * Read-only holder of one page of self-made courses and their total count. Its fields stay null
 * and 0 unless something sets them by field access.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of self-made courses.
 */
public class CustomCurriculum {
    private ArrayList<CustomCoursera> pageData;
    private int totalCount;

    public ArrayList<CustomCoursera> getPageData() {
        return pageData;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
