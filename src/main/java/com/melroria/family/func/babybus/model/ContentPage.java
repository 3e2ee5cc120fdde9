/*
 * Holds one background image string, bgImg, with a getter and setter.
 */
package com.melroria.family.func.babybus.model;

public class ContentPage {

    private String bgImg;

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
