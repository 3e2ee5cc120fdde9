/*
 * Describes a parent-made course with its texts, its lesson counts split by audit outcome, its
 * sharing and audit records, and its usage figures. It moves between Android components as a
 * Parcel: writeToParcel flattens the fields in declaration order, and the protected constructor,
 * called through CREATOR, reads them back in the same order.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course a parent made of their own videos (a self-made course).
 */
public class CustomCoursera implements Parcelable {
    private String id;
    private String delFlag;
    private String createDate;
    private String updateDate;
    private String currName;
    private String currImg;
    private String currAbstract;
    /**
     * totalLessons and the four per-state counts below are independent ints. Nothing here checks
     * that the audit counts add up to totalLessons, so each one must be set on its own.
     */
    private int totalLessons;
    private int passAuditLessonCnt;
    private int pendingAuditLessonCnt;
    private int auditFailureLessonCnt;
    private int unsharedLessonCnt;
    private String parentId;
    private String parenName;
    private String parenHead;
    /**
     * shared and auditStatus are plain ints whose codes this class does not define; only the
     * parcel carries them.
     */
    private int shared;
    private String sharedTime;
    private int auditStatus;
    private String auditTime;
    private String auditorId;
    private String auditor;
    private int usageCount;
    private int commentCount;
    /**
     * This is the only boolean field, and it is parcelled as one byte.
     */
    private boolean custom;

    /**
     * Leaves strings null, counts 0 and custom false; every value comes from the setters.
     */
    public CustomCoursera() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCurrName() {
        return currName;
    }

    public void setCurrName(String currName) {
        this.currName = currName;
    }

    public String getCurrImg() {
        return currImg;
    }

    public void setCurrImg(String currImg) {
        this.currImg = currImg;
    }

    public String getCurrAbstract() {
        return currAbstract;
    }

    public void setCurrAbstract(String currAbstract) {
        this.currAbstract = currAbstract;
    }

    public void setTotalLessons(int totalLessons) {
        this.totalLessons = totalLessons;
    }

    public int getPassAuditLessonCnt() {
        return passAuditLessonCnt;
    }

    public void setPassAuditLessonCnt(int passAuditLessonCnt) {
        this.passAuditLessonCnt = passAuditLessonCnt;
    }

    public void setPendingAuditLessonCnt(int pendingAuditLessonCnt) {
        this.pendingAuditLessonCnt = pendingAuditLessonCnt;
    }

    public void setAuditFailureLessonCnt(int auditFailureLessonCnt) {
        this.auditFailureLessonCnt = auditFailureLessonCnt;
    }

    public void setUnsharedLessonCnt(int unsharedLessonCnt) {
        this.unsharedLessonCnt = unsharedLessonCnt;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParenName() {
        return parenName;
    }

    public void setParenName(String parenName) {
        this.parenName = parenName;
    }

    public String getParenHead() {
        return parenHead;
    }

    public void setParenHead(String parenHead) {
        this.parenHead = parenHead;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public void setSharedTime(String sharedTime) {
        this.sharedTime = sharedTime;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order: seven strings, then five ints, then three
        // strings, then alternating single ints and strings, down to two ints and the custom byte.
        // The constructor below must read the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.delFlag);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.currName);
        dest.writeString(this.currImg);
        dest.writeString(this.currAbstract);
        dest.writeInt(this.totalLessons);
        dest.writeInt(this.passAuditLessonCnt);
        dest.writeInt(this.pendingAuditLessonCnt);
        dest.writeInt(this.auditFailureLessonCnt);
        dest.writeInt(this.unsharedLessonCnt);
        dest.writeString(this.parentId);
        dest.writeString(this.parenName);
        dest.writeString(this.parenHead);
        dest.writeInt(this.shared);
        dest.writeString(this.sharedTime);
        dest.writeInt(this.auditStatus);
        dest.writeString(this.auditTime);
        dest.writeString(this.auditorId);
        dest.writeString(this.auditor);
        dest.writeInt(this.usageCount);
        dest.writeInt(this.commentCount);
        // custom goes out as 1 or 0 and is the last value in the parcel.
        dest.writeByte(this.custom ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order that writeToParcel wrote. Parcel stores no names, so moving the read of
     * pendingAuditLessonCnt above passAuditLessonCnt would not fail. Instead, a course with 4
     * approved lessons and 1 pending would come back as 1 approved and 4 pending.
     */
    protected CustomCoursera(Parcel in) {
        this.id = in.readString();
        this.delFlag = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.currName = in.readString();
        this.currImg = in.readString();
        this.currAbstract = in.readString();
        this.totalLessons = in.readInt();
        this.passAuditLessonCnt = in.readInt();
        this.pendingAuditLessonCnt = in.readInt();
        this.auditFailureLessonCnt = in.readInt();
        this.unsharedLessonCnt = in.readInt();
        this.parentId = in.readString();
        this.parenName = in.readString();
        this.parenHead = in.readString();
        this.shared = in.readInt();
        this.sharedTime = in.readString();
        this.auditStatus = in.readInt();
        this.auditTime = in.readString();
        this.auditorId = in.readString();
        this.auditor = in.readString();
        this.usageCount = in.readInt();
        this.commentCount = in.readInt();
        // Any nonzero byte becomes true, matching the 1 written for true.
        this.custom = in.readByte() != 0;
    }

    /**
     * Android locates this public static final field by the name CREATOR to rebuild a
     * CustomCoursera. createFromParcel passes the parcel to the protected constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<CustomCoursera> CREATOR = new Creator<CustomCoursera>() {
        @Override
        public CustomCoursera createFromParcel(Parcel source) {
            return new CustomCoursera(source);
        }

        @Override
        public CustomCoursera[] newArray(int size) {
            return new CustomCoursera[size];
        }
    };
}
