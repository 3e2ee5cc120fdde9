/*
 * Holds a label's title and picture, and can be written into a Parcel to pass between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * title first and then picture; otherwise the values are read back into the wrong fields.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An AR label of the catalogue.
 */
public class ARLabelBean implements Parcelable {
    private String title;
    private String picture;

    public ARLabelBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.picture);
    }

    protected ARLabelBean(Parcel in) {
        this.title = in.readString();
        this.picture = in.readString();
    }

    /**
     * Android finds this field by name to rebuild the object from a Parcel, so it must stay
     * public, static and final.
     */
    public static final Creator<ARLabelBean> CREATOR = new Creator<ARLabelBean>() {
        @Override
        public ARLabelBean createFromParcel(Parcel source) {
            return new ARLabelBean(source);
        }

        @Override
        public ARLabelBean[] newArray(int size) {
            return new ARLabelBean[size];
        }
    };
}
