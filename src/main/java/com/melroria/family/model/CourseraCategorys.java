package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The whole envelope of a theme's categories.
 */
public class CourseraCategorys {
    private ArrayList<CourseraCategory> data;

    public ArrayList<CourseraCategory> getData() {
        return data;
    }

    public void setData(ArrayList<CourseraCategory> data) {
        this.data = data;
    }
}
