/*
 * Carries one media entry: a url, day and time text, counters such as likes and plays, share flags
 * and server ids. Plain getters and setters expose each field, while equals and hashCode look at
 * id alone, so two entries with the same id match in sets and maps whatever their other fields
 * hold. Entries can travel through a Parcel, where writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.melroria.family.func.babyzone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melroria.family.model.Entity;

public class HomePageData implements Parcelable, Entity {
    private String day;
    private String timeDescription;
    /**
     * FragmentImage loads an empty url through a fallback, a url containing mp4 as a video
     * thumbnail, and anything else as an image.
     */
    private String url;
    private String time;
    private int type;
    private int title;
    private int likeNum;
    private String birthDays;
    private int shareFriend;
    /**
     * FragmentImage offers the share action only when this is 0 and shows the button as already
     * shared when it is 1.
     */
    private int shareClass;
    private int playNum;
    private int source;
    private String StudentStatusId;
    private String StatusPublishsid;
    /**
     * The only field equals and hashCode use; FragmentImage also sends it when deleting.
     */
    private String id;
    private int shareBabyShow;
    private int auditStatus;
    private String status;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimeDescription() {
        return timeDescription;
    }

    public void setTimeDescription(String timeDescription) {
        this.timeDescription = timeDescription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getBirthDays() {
        return birthDays;
    }

    public void setBirthDays(String birthDays) {
        this.birthDays = birthDays;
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

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getStudentStatusId() {
        return StudentStatusId;
    }

    public void setStudentStatusId(String studentStatusId) {
        StudentStatusId = studentStatusId;
    }

    public String getStatusPublishsid() {
        return StatusPublishsid;
    }

    public void setStatusPublishsid(String statusPublishsid) {
        StatusPublishsid = statusPublishsid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShareBabyShow() {
        return shareBabyShow;
    }

    public void setShareBabyShow(int shareBabyShow) {
        this.shareBabyShow = shareBabyShow;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal; null or a different runtime class, including a subclass, is
        // not; otherwise only ids are compared, and two null ids count as equal.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        String otherId = ((HomePageData) obj).id;
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0 and any other id to its String hash, so equal
        // entries always share a hash.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 18 fields with strings and ints interleaved; the Parcel constructor reads them
        // back in exactly this order, so a field added or moved here must change there at the same
        // position or every later field is read from the wrong slot.
        dest.writeString(this.day);
        dest.writeString(this.timeDescription);
        dest.writeString(this.url);
        dest.writeString(this.time);
        dest.writeInt(this.type);
        dest.writeInt(this.title);
        dest.writeInt(this.likeNum);
        dest.writeString(this.birthDays);
        dest.writeInt(this.shareFriend);
        dest.writeInt(this.shareClass);
        dest.writeInt(this.playNum);
        dest.writeInt(this.source);
        dest.writeString(this.StudentStatusId);
        dest.writeString(this.StatusPublishsid);
        dest.writeString(this.id);
        dest.writeInt(this.shareBabyShow);
        dest.writeInt(this.auditStatus);
        dest.writeString(this.status);
    }

    /**
     * Leaves every String null and every int 0.
     */
    public HomePageData() {
    }

    protected HomePageData(Parcel in) {
        // Each read must match the type and position of its write in writeToParcel.
        this.day = in.readString();
        this.timeDescription = in.readString();
        this.url = in.readString();
        this.time = in.readString();
        this.type = in.readInt();
        this.title = in.readInt();
        this.likeNum = in.readInt();
        this.birthDays = in.readString();
        this.shareFriend = in.readInt();
        this.shareClass = in.readInt();
        this.playNum = in.readInt();
        this.source = in.readInt();
        this.StudentStatusId = in.readString();
        this.StatusPublishsid = in.readString();
        this.id = in.readString();
        this.shareBabyShow = in.readInt();
        this.auditStatus = in.readInt();
        this.status = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild entries, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<HomePageData> CREATOR = new Parcelable.Creator<HomePageData>() {
        @Override
        public HomePageData createFromParcel(Parcel source) {
            return new HomePageData(source);
        }

        @Override
        public HomePageData[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new HomePageData[size];
        }
    };
}
