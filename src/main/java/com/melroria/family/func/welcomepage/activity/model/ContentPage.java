/*
 * Holds a single background image string with a plain getter and setter.
 */
package com.melroria.family.func.welcomepage.activity.model;

public class ContentPage {

    private String bgImg; //默认 遮罩图

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
