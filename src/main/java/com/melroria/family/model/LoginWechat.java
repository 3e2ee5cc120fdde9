package com.melroria.family.model;

/**
 * The URL of the login QR image.
 */
public class LoginWechat {
    private String url;

    public String getUrl() {
        return url;
    }
}
