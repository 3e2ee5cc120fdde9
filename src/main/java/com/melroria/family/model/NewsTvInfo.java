/*
 * Holds one pay order read-only. There are no setters and the only constructor is the default one,
 * so the field values can only be written from outside by reflection. Any field not written stays
 * null, or 0 for fee.
 */
package com.melroria.family.model;

/**
 * A NewTV pay order; fee is in cents, expire_time when the order lapses.
 */
public class NewsTvInfo {
    private String out_trade_no;
    private String body;
    private String user_id;
    private String product_id;
    private int fee;
    private String expire_time;
    private String notify_url;
    private String attach;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getBody() {
        return body;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getFee() {
        return fee;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getAttach() {
        return attach;
    }
}
