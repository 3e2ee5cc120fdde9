/*
 * Holds only the items of one page of activities, with no page or item totals; the list stays null
 * until something sets it.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of activities.
 */
public class EventsListData {
    private ArrayList<EventsBean> pageData;

    public ArrayList<EventsBean> getPageData() {
        return pageData;
    }
}
