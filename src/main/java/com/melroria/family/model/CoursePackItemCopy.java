package com.melroria.family.model;

/**
 * The package a course is sold in.
 */
public class CoursePackItemCopy {
    private String id;

    public String getId() {
        return id;
    }
}
