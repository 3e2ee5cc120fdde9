package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The tags a baby show can be filed under.
 */
public class ShowTags {
    private ArrayList<ShowTag> data;

    public ArrayList<ShowTag> getData() {
        return data;
    }

    public void setData(ArrayList<ShowTag> data) {
        this.data = data;
    }
}
