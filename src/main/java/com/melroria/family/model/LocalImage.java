/*
 * Describes a picture stored on the device by name, path and date text, and carries it between
 * Android components as a Parcelable. The three strings are written and read back in the same
 * order (name, path, date), which the Parcel layout depends on. There are no setters, so new
 * LocalImage() keeps all three null.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture saved on the device.
 */
public class LocalImage implements Parcelable {
    private String imagename;
    private String imagepath;
    private String datestr;

    public LocalImage() {
    }

    public String getImagename() {
        return imagename;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getDatestr() {
        return datestr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the Parcel layout; the constructor below reads in this
        // same order.
        dest.writeString(this.imagename);
        dest.writeString(this.imagepath);
        dest.writeString(this.datestr);
    }

    protected LocalImage(Parcel in) {
        this.imagename = in.readString();
        this.imagepath = in.readString();
        this.datestr = in.readString();
    }

    public static final Creator<LocalImage> CREATOR = new Creator<LocalImage>() {
        @Override
        public LocalImage createFromParcel(Parcel source) {
            return new LocalImage(source);
        }

        @Override
        public LocalImage[] newArray(int size) {
            return new LocalImage[size];
        }
    };
}
