/*
 * Describes an age group with its id, name, image and package id, all as public fields that
 * callers read and write directly. The group can be passed through a Parcel. The four strings are
 * written and read back in the same order: id, tagName, tagImg, packageId.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An age group of the catalogue, with the package its courses belong to.
 */
public class AgeTag implements Parcelable {
    public String id;
    public String tagName;
    public String tagImg;
    public String packageId;

    public AgeTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.tagName);
        dest.writeString(this.tagImg);
        dest.writeString(this.packageId);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AgeTag(Parcel in) {
        this.id = in.readString();
        this.tagName = in.readString();
        this.tagImg = in.readString();
        this.packageId = in.readString();
    }

    public static final Creator<AgeTag> CREATOR = new Creator<AgeTag>() {
        @Override
        public AgeTag createFromParcel(Parcel source) {
            return new AgeTag(source);
        }

        @Override
        public AgeTag[] newArray(int size) {
            return new AgeTag[size];
        }
    };
}
