package com.melroria.family.model;

import java.io.Serializable;

/**
 * A photo (type 0) or video (type 1) of a timeline post; url is a key relative to the
 * media base URL.
 */
public class BabyHomeDataListBean implements Serializable {
    private String id;
    private String studentStatusId;
    private String url;
    private int type;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentStatusId() {
        return studentStatusId;
    }

    public void setStudentStatusId(String studentStatusId) {
        this.studentStatusId = studentStatusId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
