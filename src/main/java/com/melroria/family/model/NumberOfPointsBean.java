package com.melroria.family.model;

/**
 * The likes of a class post: how many, whether the user liked it ("1") and whether it was
 * saved to the baby's album ("1").
 */
public class NumberOfPointsBean {
    private String likeNum;
    private String isLike;
    private String isCon;

    public String getLikeNum() {
        return likeNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getIsCon() {
        return isCon;
    }

    public void setIsCon(String isCon) {
        this.isCon = isCon;
    }
}
