/*
 * Holds the recommended courses in a public list that is null if never filled.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The recommended courses.
 */
public class Recommends {
    public ArrayList<Recommend> data;
}
