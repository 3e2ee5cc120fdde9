package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of topics.
 */
public class Topics {
    public ArrayList<Topic> pageData;
}
