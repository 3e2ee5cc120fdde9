/*
 * Wraps the list of a card category's videos in a data field; the list stays null until something
 * sets it.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The videos of a card category.
 */
public class MiCardVideos {
    private ArrayList<MiCardVideo> data;

    public ArrayList<MiCardVideo> getData() {
        return data;
    }

    public void setData(ArrayList<MiCardVideo> data) {
        this.data = data;
    }
}
