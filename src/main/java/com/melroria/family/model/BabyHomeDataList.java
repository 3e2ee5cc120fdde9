/*
 * Carries one record as plain Serializable data. It holds strings for ids, flags and times, ints
 * for counts and share settings, and a list of BabyHomeDataListBean entries. Each getter and
 * setter stores or returns its value without checks or conversion.
 */
package com.melroria.family.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyHomeDataList implements Serializable {

    /**
     * The time values publishTime, createDate, updateDate, publishDate and publishMinute stay
     * strings. Nothing here parses them or checks that they agree.
     */
    private String publishTime;

    private String createDate;
    private String updateDate;
    /**
     * delFlag, status and emojiStatus are strings, so comparisons against them need equals rather
     * than ==.
     */
    private String delFlag;
    private String id;
    private String status;
    /**
     * Counts and share settings are ints that read 0 until set.
     */
    private int shareFriend;
    private int shareClass;
    private int likeNum;
    private int source;
    private int auditStatus;
    private int viewingNum;
    private int voteNum;
    private String publishDate;
    private String publishMinute;
    private String birthDays;
    private String emojiStatus;
    private int shareBabyShow;

    /**
     * This list is public as well as having accessors, so it can be replaced or read without the
     * setter. Java serialization writes its elements too, so each must be Serializable or writing
     * fails with NotSerializableException.
     */
    public ArrayList<BabyHomeDataListBean> studentStatusPublishs;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShareFriend() {
        return shareFriend;
    }

    public void setShareFriend(int shareFriend) {
        this.shareFriend = shareFriend;
    }

    public int getShareClass() {
        return shareClass;
    }

    public void setShareClass(int shareClass) {
        this.shareClass = shareClass;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getViewingNum() {
        return viewingNum;
    }

    public void setViewingNum(int viewingNum) {
        this.viewingNum = viewingNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishMinute() {
        return publishMinute;
    }

    public void setPublishMinute(String publishMinute) {
        this.publishMinute = publishMinute;
    }

    public String getBirthDays() {
        return birthDays;
    }

    public void setBirthDays(String birthDays) {
        this.birthDays = birthDays;
    }

    public String getEmojiStatus() {
        return emojiStatus;
    }

    public void setEmojiStatus(String emojiStatus) {
        this.emojiStatus = emojiStatus;
    }

    /**
     * Returns the held list itself, so changes made through it alter this object.
     */
    public ArrayList<BabyHomeDataListBean> getStudentStatusPublishs() {
        return studentStatusPublishs;
    }

    public void setStudentStatusPublishs(ArrayList<BabyHomeDataListBean> studentStatusPublishs) {
        this.studentStatusPublishs = studentStatusPublishs;
    }

    public int getShareBabyShow() {
        return shareBabyShow;
    }

    public void setShareBabyShow(int shareBabyShow) {
        this.shareBabyShow = shareBabyShow;
    }
}
