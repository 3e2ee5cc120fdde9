/*
 * Describes one resource: where to get it, which app package opens it, and its file details. The
 * text fields, size included, are Strings, while state is an int kept apart from the text
 * filestate.
 */
package com.melroria.family.model;

/**
 * A reading or play resource: a file to download or an app to open.
 */
public class IntroductionBean {
    private String id;
    private String address;
    private String appPackage;
    private String fileName;
    /**
     * Kept as text, so any arithmetic on the size needs parsing first.
     */
    private String fileSize;
    /**
     * A String that is separate from the int state field; the two are set independently.
     */
    private String filestate;
    private String filePreview;
    private int state;

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilestate() {
        return filestate;
    }

    public void setFilestate(String filestate) {
        this.filestate = filestate;
    }

    public String getFilePreview() {
        return filePreview;
    }

    public void setState(int state) {
        this.state = state;
    }
}
