package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The whole envelope of the courses recommended beside a course.
 */
public class RecommendCourseras {
    private ArrayList<Coursera> data;

    public ArrayList<Coursera> getData() {
        return data;
    }

    public void setData(ArrayList<Coursera> data) {
        this.data = data;
    }
}
