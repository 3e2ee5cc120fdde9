package com.melroria.family.model;

/**
 * A kind of VIP membership: its name and its price in cents.
 */
public class MemberTypeBean {
    private String name;
    private int realPrice;

    public String getName() {
        return name;
    }

    public int getRealPrice() {
        return realPrice;
    }
}
