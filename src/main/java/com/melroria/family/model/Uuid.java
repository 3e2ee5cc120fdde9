package com.melroria.family.model;

/**
 * A one-time id the server issues for a phone-side scan or payment (the state in QR codes).
 */
public class Uuid {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
