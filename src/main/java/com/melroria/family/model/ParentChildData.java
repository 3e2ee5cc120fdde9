package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of what teachers shared with the family.
 */
public class ParentChildData {
    private ArrayList<ShareInfo> lists;
    private int total;

    public ArrayList<ShareInfo> getLists() {
        return lists;
    }

    public int getTotal() {
        return total;
    }
}
