package com.melroria.family.model.base;

import java.util.ArrayList;

/**
 * A reply envelope whose data is an array of T.
 */
public class BaseArrayBean<T> extends BaseErrorBean {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
