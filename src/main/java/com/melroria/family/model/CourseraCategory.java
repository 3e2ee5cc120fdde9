/*
 * Pairs a category id with the tag name shown for it; each instance is one entry of a theme's
 * category list.
 */
package com.melroria.family.model;

/**
 * A category (tag) of a theme's courses.
 */
public class CourseraCategory {
    private String id;
    private String tagName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
