/*
 * Read-only record of one shared item that Java serialization can carry. readTime is the only
 * field with a setter, so marking an item read locally is the one change this class allows. All
 * fields are strings and are returned as they are.
 */
package com.melroria.family.model;

import java.io.Serializable;

/**
 * Something a teacher shared with the family: a photo (shareType "0"), a video ("1", "2"), a web
 * page, a text or an app; readTime "0" means unread.
 */
public class ShareInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the shape of the class.
     * Adding or removing a field changes it, and copies serialized before the change can no longer
     * be read.
     */
    private String msgId;
    private String msgTitle;
    private String msgDescribes;
    private String shareType;
    private String url;
    private String songId;
    private String activityName;
    private String teacherName;
    private String readTime;
    private String shareTime;
    private String shareTimeStr;
    private String apkName;
    private String apkPic;
    private String apkSize;
    private String packageName;

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgDescribes() {
        return msgDescribes;
    }

    public String getShareType() {
        return shareType;
    }

    public String getUrl() {
        return url;
    }

    public String getSongId() {
        return songId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getReadTime() {
        return readTime;
    }

    /**
     * Changes only this object, so an item marked read here shows as read only where this same
     * instance is used.
     */
    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getShareTimeStr() {
        return shareTimeStr;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkPic() {
        return apkPic;
    }

    public String getApkSize() {
        return apkSize;
    }

    public String getPackageName() {
        return packageName;
    }
}
