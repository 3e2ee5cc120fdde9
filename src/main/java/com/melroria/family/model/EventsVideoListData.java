package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of the baby shows of an activity or a task.
 */
public class EventsVideoListData {
    private ArrayList<BabyShow> pageData;

    public ArrayList<BabyShow> getPageData() {
        return pageData;
    }
}
