package com.melroria.family.model;

/**
 * The whole envelope of a reply whose data nobody reads; only errmsg is looked at.
 */
public class RespStatus {
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
