package com.melroria.family.func.welcomepage.activity.model;

/**
 * The extra data of a tile: the course price fields of the page engine's ContentExt, and what
 * topic, collection (linkAddress is JSON text), video or H5 activity the tile opens.
 */
public class ContentExt extends com.melroria.family.func.babybus.model.ContentExt {
    private String tips;
    private String title;
    private String name;
    private String background_img;
    private int currType;
    private boolean purchase;
    private String themeId;
    private String linkAddress;
    private String url;

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getBackground_img() {
        return background_img;
    }

    public int getCurrType() {
        return currType;
    }

    public boolean isPurchase() {
        return purchase;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getUrl() {
        return url;
    }
}
