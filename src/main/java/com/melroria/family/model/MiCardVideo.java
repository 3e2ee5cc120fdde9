/*
 * Holds a video's address and its introduction text, both Strings and both settable. Nothing here
 * checks either value, so either may be null.
 */
package com.melroria.family.model;

/**
 * A video of a card category.
 */
public class MiCardVideo {
    private String address;
    private String introduction;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
