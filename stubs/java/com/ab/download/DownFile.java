package com.ab.download;

/**
 * Stand-in for andbase's DownFile: a file to download, known by its url.
 */
public class DownFile {
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
