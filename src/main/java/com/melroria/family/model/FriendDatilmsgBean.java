/*
 * Read-only holder of the requesting student's details. Every field, age included, is a String
 * kept as received.
 */
package com.melroria.family.model;

/**
 * The student who sent a friend request.
 */
public class FriendDatilmsgBean {
    private String id;
    private String name;
    private String age;
    private String sex;
    private String head;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getHead() {
        return head;
    }
}
