package com.melroria.family.model;

/**
 * A message to the parent. msgType "0" system, "1" friend request, "2" show approved, "3" record
 * prompt, "4" VIP expiry; status "1" agreed, "2" ignored; readTime "0" unread; describes is the baby-show id of types 2
 * and 3.
 */
public class Message {
    private String msgId;
    private String msgType;
    private String title;
    private String status;
    private String readTime;
    private String createTime;
    private String describes;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }
}
