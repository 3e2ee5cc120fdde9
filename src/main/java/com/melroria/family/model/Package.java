/*
 * Read-only holder of a package's id, name and course list; the list is returned as stored and is
 * null if never filled.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * A package recommended beside a course.
 */
public class Package {
    private String id;
    private String name;
    private ArrayList<Coursera> curriculums;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Coursera> getCurriculums() {
        return curriculums;
    }
}
