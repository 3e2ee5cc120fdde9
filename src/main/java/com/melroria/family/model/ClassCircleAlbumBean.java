/*
 * Holds one album entry on top of CommenData, mostly as public fields that callers read and assign
 * directly. It includes a list of ClassCircleAlbumdetaPhoto pictures.
 */
package com.melroria.family.model;

import com.melroria.family.adapter.CommenData;

import java.util.ArrayList;

public class ClassCircleAlbumBean extends CommenData {

    public String id;
    public String title;
    public String delFlag;
    public String msgType;
    public String content;
    public String studentId;
    public String modifyTime;
    public String preview;
    public String isShare;
    public String author;
    public String authorId;
    public int total;
    public String className;
    public String classId;
    public String creatDate;
    /**
     * publishTime alone is private and reached only through its getter and setter.
     */
    private String publishTime;
    public ArrayList<ClassCircleAlbumdetaPhoto> pictureList;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }


}
