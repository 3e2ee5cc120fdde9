package com.melroria.family.model.base;

/**
 * A student found by a parent's phone number, offered as a friend to add.
 */
public class StudentBean {
    private String id;
    private String name;
    private String head;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }
}
