/*
 * Carries one baby-show video with its author, counters, activity and audit state, and lets
 * Android pass it between components as a Parcel. writeToParcel flattens the fields in a fixed
 * order, and the protected constructor, reached through CREATOR, reads them back in exactly that
 * order, so the two lists form one contract.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A baby-show video. source 4 and 7 are shows people like, 5 and 6 shows of an activity people vote
 * for; auditStatus 0 is pending, 1 approved, 2 rejected.
 */
public class BabyShow implements Parcelable {
    private String id;
    private String url;
    private String urlLow;
    private String studentId;
    private String studentName;
    private String studentHead;
    /**
     * likeNum, voteNum and viewingNum are plain ints with no clamping, and a parcel round trip
     * keeps any value, negative ones included.
     */
    private int likeNum;
    private int voteNum;
    private int viewingNum;
    private String createDate;
    private int source;
    private String activityId;
    private String activityName;
    private int auditStatus;

    /**
     * Leaves every field null or 0. A fresh instance therefore has auditStatus 0, which the class
     * comment reads as pending, and source 0, which matches none of the listed sources.
     */
    public BabyShow() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlLow() {
        return urlLow;
    }

    public void setUrlLow(String urlLow) {
        this.urlLow = urlLow;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentHead() {
        return studentHead;
    }

    public void setStudentHead(String studentHead) {
        this.studentHead = studentHead;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getViewingNum() {
        return viewingNum;
    }

    public void setViewingNum(int viewingNum) {
        this.viewingNum = viewingNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes strings and ints in declaration order. Parcel keeps no field names, so this order
        // is the only link to the reads in the protected constructor.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.urlLow);
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.studentHead);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.voteNum);
        dest.writeInt(this.viewingNum);
        dest.writeString(this.createDate);
        dest.writeInt(this.source);
        dest.writeString(this.activityId);
        dest.writeString(this.activityName);
        dest.writeInt(this.auditStatus);
    }

    /**
     * Mirrors writeToParcel step by step. Swapping two reads of the same type would not fail:
     * reading voteNum before likeNum would turn a show with 12 likes and 3 votes into one with 3
     * likes and 12 votes.
     */
    protected BabyShow(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.urlLow = in.readString();
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.studentHead = in.readString();
        this.likeNum = in.readInt();
        this.voteNum = in.readInt();
        this.viewingNum = in.readInt();
        this.createDate = in.readString();
        this.source = in.readInt();
        this.activityId = in.readString();
        this.activityName = in.readString();
        this.auditStatus = in.readInt();
    }

    /**
     * Android finds this field by its name CREATOR when it unparcels a BabyShow, for example from
     * an Intent extra; createFromParcel delegates to the protected constructor.
     */
    public static final Creator<BabyShow> CREATOR = new Creator<BabyShow>() {
        @Override
        public BabyShow createFromParcel(Parcel source) {
            return new BabyShow(source);
        }

        @Override
        public BabyShow[] newArray(int size) {
            // Returns an array of the given size with every slot null, for Parcel to fill when it
            // reads typed arrays.
            return new BabyShow[size];
        }
    };
}
