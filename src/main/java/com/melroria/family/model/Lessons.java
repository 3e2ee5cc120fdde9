package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The whole envelope of a course's lessons.
 */
public class Lessons {
    private ArrayList<Lesson> data;

    public ArrayList<Lesson> getData() {
        return data;
    }

    public void setData(ArrayList<Lesson> data) {
        this.data = data;
    }
}
