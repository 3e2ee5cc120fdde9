package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The result of a voice search: courses (type 1) or lessons (type 2).
 */
public class LessonListData {
    private int type;
    private ArrayList<Object> result;

    public int getType() {
        return type;
    }

    public ArrayList<Object> getResult() {
        return result;
    }
}
