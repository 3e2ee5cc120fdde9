package com.melroria.family.model;

/**
 * A recommended course with the picture of its tile.
 */
public class Recommend {
    public String picture;
    public Coursera curriculum;
}
