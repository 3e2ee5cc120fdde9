/*
 * Carries the H5 page settings between Android components as a Parcelable: a URL string, an int
 * and a boolean. writeToParcel and the Parcel constructor keep the same order (string, then int,
 * then byte), so both must change together.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An H5 activity page: its template URL, and whether the page closes when it opens another screen
 * (bootstrap 1 always, bootstrap 0 only when finish is true).
 */
public class H5Activity implements Parcelable {
    private String templateUrl;
    /**
     * Has a getter but no setter, so it is filled only by field access or from a Parcel.
     */
    private int bootstrap;
    private boolean finish;

    public H5Activity() {
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public int getBootstrap() {
        return bootstrap;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.templateUrl);
        dest.writeInt(this.bootstrap);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
    }

    protected H5Activity(Parcel in) {
        this.templateUrl = in.readString();
        this.bootstrap = in.readInt();
        // Any non-zero byte reads as true, so only 0 gives false.
        this.finish = in.readByte() != 0;
    }

    public static final Creator<H5Activity> CREATOR = new Creator<H5Activity>() {
        @Override
        public H5Activity createFromParcel(Parcel source) {
            return new H5Activity(source);
        }

        @Override
        public H5Activity[] newArray(int size) {
            return new H5Activity[size];
        }
    };
}
