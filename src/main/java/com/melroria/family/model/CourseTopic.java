/*
 * Wraps the list of courses that belong to one topic; unlike Courseras, it carries no page
 * counters.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The courses of a topic.
 */
public class CourseTopic {
    private ArrayList<Coursera> pageData;

    public ArrayList<Coursera> getPageData() {
        return pageData;
    }

    public void setPageData(ArrayList<Coursera> pageData) {
        this.pageData = pageData;
    }
}
