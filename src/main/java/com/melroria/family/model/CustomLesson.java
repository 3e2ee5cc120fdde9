/*
 * Holds one lesson record: identifiers, dates, name, image and video addresses at several
 * qualities, sort number, video duration and bit rate, owning curriculum, and sharing and audit
 * details. It is passed between Android components as a Parcelable whose writer and Parcel
 * constructor handle twenty-one fields in one fixed order. A separate isPlaying flag is kept
 * outside the parcel. No equals or hashCode is declared, so instances compare by identity.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomLesson implements Parcelable {
    private String id; //课程ID
    private String delFlag; //删除标志
    private String createDate; //创建日期
    private String updateDate; //更新日期
    private String lessonName; //课程名称
    private String lessonImg; //课程图片地址
    private String lessonAbstract; //课程简介
    private String rawVideo; //原始视频地址
    private String lessonVideo; //标清视频地址
    private String lessonVideoLow;
    private int sortNum; //排序序号
    private int videoDuration; //视频时长
    private int videoBitRate; //视频码率
    private String curriculumId; //所属课程ID
    private String currName; //所属课程名称
    private int shared; //分享状态
    private String sharedTime; //分享时间
    private int auditStatus; //审核状态
    private String auditTime; //审核时间
    private String auditorId; //审核人编号
    private String auditor; //审核人名字

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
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

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonImg() {
        return lessonImg;
    }

    public void setLessonImg(String lessonImg) {
        this.lessonImg = lessonImg;
    }

    public String getLessonAbstract() {
        return lessonAbstract;
    }

    public void setLessonAbstract(String lessonAbstract) {
        this.lessonAbstract = lessonAbstract;
    }

    public String getRawVideo() {
        return rawVideo;
    }

    public void setRawVideo(String rawVideo) {
        this.rawVideo = rawVideo;
    }

    public String getLessonVideo() {
        return lessonVideo;
    }

    public void setLessonVideo(String lessonVideo) {
        this.lessonVideo = lessonVideo;
    }

    public String getLessonVideoLow() {
        return lessonVideoLow;
    }

    public void setLessonVideoLow(String lessonVideoLow) {
        this.lessonVideoLow = lessonVideoLow;
    }

    public int getSortNum() {
        // A stored 0 is reported as 1, so an unset sort number reads as the first position. For
        // example, sortNum 0 returns 1, sortNum 3 returns 3, and negative values pass through
        // unchanged.
        return sortNum == 0 ? 1: sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurrName() {
        return currName;
    }

    public void setCurrName(String currName) {
        this.currName = currName;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public void setSharedTime(String sharedTime) {
        this.sharedTime = sharedTime;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: ten strings, three ints, two strings, an int, a
        // string, an int, then three strings. The Parcel constructor must read the same types in
        // the same order, or every later field is misread.
        dest.writeString(this.id);
        dest.writeString(this.delFlag);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.lessonName);
        dest.writeString(this.lessonImg);
        dest.writeString(this.lessonAbstract);
        dest.writeString(this.rawVideo);
        dest.writeString(this.lessonVideo);
        dest.writeString(this.lessonVideoLow);
        // Writes the raw field rather than getSortNum(), so a stored 0 stays 0 after a round trip
        // and still reads back as 1 through the getter.
        dest.writeInt(this.sortNum);
        dest.writeInt(this.videoDuration);
        dest.writeInt(this.videoBitRate);
        dest.writeString(this.curriculumId);
        dest.writeString(this.currName);
        dest.writeInt(this.shared);
        dest.writeString(this.sharedTime);
        dest.writeInt(this.auditStatus);
        dest.writeString(this.auditTime);
        dest.writeString(this.auditorId);
        dest.writeString(this.auditor);
    }

    public CustomLesson() {
    }

    /**
     * Mirrors writeToParcel field for field. isPlaying is not read, so a lesson rebuilt from a
     * parcel starts with it false.
     */
    protected CustomLesson(Parcel in) {
        this.id = in.readString();
        this.delFlag = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.lessonName = in.readString();
        this.lessonImg = in.readString();
        this.lessonAbstract = in.readString();
        this.rawVideo = in.readString();
        this.lessonVideo = in.readString();
        this.lessonVideoLow = in.readString();
        this.sortNum = in.readInt();
        this.videoDuration = in.readInt();
        this.videoBitRate = in.readInt();
        this.curriculumId = in.readString();
        this.currName = in.readString();
        this.shared = in.readInt();
        this.sharedTime = in.readString();
        this.auditStatus = in.readInt();
        this.auditTime = in.readString();
        this.auditorId = in.readString();
        this.auditor = in.readString();
    }

    /**
     * Parcel uses createFromParcel to rebuild one lesson and newArray to allocate an array of the
     * requested size.
     */
    public static final Creator<CustomLesson> CREATOR = new Creator<CustomLesson>() {
        @Override
        public CustomLesson createFromParcel(Parcel source) {
            return new CustomLesson(source);
        }

        @Override
        public CustomLesson[] newArray(int size) {
            return new CustomLesson[size];
        }
    };

    /**
     * Not included in writeToParcel, so this flag stays on the object it was set on and is false
     * on any copy rebuilt from a parcel.
     */
    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
