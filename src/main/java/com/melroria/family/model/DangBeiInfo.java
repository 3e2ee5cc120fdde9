/*
 * Holds the fields of one pay order exactly as received and exposes them through getters only, so
 * nothing in this class changes an order once it is filled. Every field is a String, with no
 * parsing or checks here.
 */
package com.melroria.family.model;

/**
 * A Dangbei pay order, as the Dangbei SDK takes it.
 */
public class DangBeiInfo {
    private String order;
    private String pid;
    private String pname;
    private String pdesc;
    private String appidkey;
    private String return_url;
    /**
     * A text value rather than a boolean, so comparing it is up to the caller.
     */
    private String is_contract;
    /**
     * Kept as text, so a caller that needs a number must parse it and handle null or malformed
     * values itself.
     */
    private String price;
    private String extra;
    private String channel;
    private String usernick;
    private String dbkey;

    public String getOrder() {
        return order;
    }

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public String getPdesc() {
        return pdesc;
    }

    public String getAppidkey() {
        return appidkey;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getIs_contract() {
        return is_contract;
    }

    public String getPrice() {
        return price;
    }

    public String getExtra() {
        return extra;
    }

    public String getChannel() {
        return channel;
    }

    public String getUsernick() {
        return usernick;
    }

    public String getDbkey() {
        return dbkey;
    }
}
