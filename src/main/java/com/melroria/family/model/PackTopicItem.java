package com.melroria.family.model;

/**
 * A package shown in a topic.
 */
public class PackTopicItem {
    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
