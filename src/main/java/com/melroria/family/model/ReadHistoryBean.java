package com.melroria.family.model;

/**
 * A reading record to update; url is its audio.
 */
public class ReadHistoryBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
