package com.melroria.family.model;

/**
 * A friend or classmate of the baby; jid is the video-call number, flag "ADDFD" marks the
 * "add a friend" tile the lists append.
 */
public class BabyContactBean {
    private String id;
    private String studentName;
    private String headIcon;
    private String jid;
    private boolean online;
    private String onlineState;
    private String flag;

    public String getId() {
        return id;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getJid() {
        return jid;
    }

    public boolean isOnline() {
        return online;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
