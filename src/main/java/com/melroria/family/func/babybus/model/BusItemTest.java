/*
 * Carries the name, size, count, content type and image of one grid entry, each set through its
 * own setter; curriculumId has only a getter.
 */
package com.melroria.family.func.babybus.model;

/**
 * A header or tile of a server page, flattened for the page's grid.
 */
public class BusItemTest {
    private String name;
    private int width;
    private int height;
    private int num;
    private int contentTypeId;
    private String img;
    private String curriculumId;

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCurriculumId() {
        return curriculumId;
    }
}
