/*
 * Carries the version information as a Parcel between Android components. Every field has a getter
 * and a setter with no checks. The three version parts are separate ints, and this class does not
 * compare versions, so a caller must compare major, then minor, then patch. writeToParcel and the
 * protected constructor handle the seven fields in the same order, with ints and strings mixed.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest app version. importance: 1 up to date, 2 optional, 3 recommended, 4 forced; size is
 * text such as "12.5MB"; checkTvBalanceSpaceSize is kept as BaseApplication.MINSIZE.
 */
public class Version implements Parcelable {
    /**
     * Keeping the parts as ints makes the comparison numeric. For example, for 1.10.0 against
     * 1.9.3 the minor parts give 10 greater than 9, whereas comparing "1.10" and "1.9" as text
     * would put 1.10 first as the smaller.
     */
    private int major;
    private int minor;
    private int patch;
    private int importance;
    private String size;
    private String url;
    /**
     * A plain int with no unit stated in this class; its setter accepts any value, including 0 or
     * a negative one.
     */
    private int checkTvBalanceSpaceSize;

    public Version() {
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getPatch() {
        return patch;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCheckTvBalanceSpaceSize() {
        return checkTvBalanceSpaceSize;
    }

    public void setCheckTvBalanceSpaceSize(int checkTvBalanceSpaceSize) {
        this.checkTvBalanceSpaceSize = checkTvBalanceSpaceSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in the Parcel constructor must follow this exact sequence of ints and strings.
        // A missed or reordered step shifts every later field and misreads it.
        dest.writeInt(this.major);
        dest.writeInt(this.minor);
        dest.writeInt(this.patch);
        dest.writeInt(this.importance);
        dest.writeString(this.size);
        dest.writeString(this.url);
        dest.writeInt(this.checkTvBalanceSpaceSize);
    }

    protected Version(Parcel in) {
        this.major = in.readInt();
        this.minor = in.readInt();
        this.patch = in.readInt();
        this.importance = in.readInt();
        this.size = in.readString();
        this.url = in.readString();
        this.checkTvBalanceSpaceSize = in.readInt();
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel source) {
            return new Version(source);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
