/*
 * Holds one token string with a getter and a setter.
 */
package com.melroria.family.model;

/**
 * A Qiniu upload token.
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
