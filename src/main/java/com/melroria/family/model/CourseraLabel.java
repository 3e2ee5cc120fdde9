/*
 * Holds one label record with an id, sort number, deletion flag string, title and integer target,
 * and passes it between Android components as a Parcelable. Equality, hashing and toString cover
 * all five fields. The parcel writer and the Parcel constructor handle those same five fields in
 * the same order, so a change to one must be mirrored in the other.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseraLabel implements Parcelable, Entity{
    private String id; //标签ID
    private int sortNum; //排序数字
    private String delFlag;
    private String title; //标签名
    private int target;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "CourseraLabel{" +
                "id='" + id + '\'' +
                ", sortNum=" + sortNum +
                ", delFlag='" + delFlag + '\'' +
                ", title='" + title + '\'' +
                ", target=" + target +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain CourseraLabel, which keeps equals symmetric.
        if (o == null || CourseraLabel.class != o.getClass()) return false;

        CourseraLabel label = (CourseraLabel) o;

        if (sortNum != label.sortNum) return false;
        if (target != label.target) return false;
        // Each string field is compared null-safely: two nulls match, and a null never matches a
        // non-null value.
        if (id != null ? !id.equals(label.id) : label.id != null) return false;
        if (delFlag != null ? !delFlag.equals(label.delFlag) : label.delFlag != null) return false;
        return title != null ? title.equals(label.title) : label.title == null;

    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 31 in the same order equals checks them; for example
        // id null, sortNum 2 and everything else null or 0 gives 0, 2, 62, 1922, 59582.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + sortNum;
        result = 31 * result + (delFlag != null ? delFlag.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + target;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor reads string, int, string,
        // string, int in exactly this order, and any mismatch shifts every later value.
        dest.writeString(this.id);
        dest.writeInt(this.sortNum);
        dest.writeString(this.delFlag);
        dest.writeString(this.title);
        dest.writeInt(this.target);
    }

    public CourseraLabel() {
    }

    protected CourseraLabel(Parcel in) {
        this.id = in.readString();
        this.sortNum = in.readInt();
        this.delFlag = in.readString();
        this.title = in.readString();
        this.target = in.readInt();
    }

    /**
     * Parcel uses this to rebuild labels, including when CourseraLabels reads its list.
     */
    public static final Creator<CourseraLabel> CREATOR = new Creator<CourseraLabel>() {
        @Override
        public CourseraLabel createFromParcel(Parcel source) {
            return new CourseraLabel(source);
        }

        @Override
        public CourseraLabel[] newArray(int size) {
            return new CourseraLabel[size];
        }
    };
}
