/*
 * Describes a course maker through five public String fields that are read and written directly,
 * with no accessors, and carries it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the fields in the same order (id, name, title, picture,
 * introduction). A change to one must be copied to the other, or values land in the wrong fields.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A maker (author) of courses.
 */
public class Maker implements Parcelable {
    public String id;
    public String name;
    public String title;
    public String picture;
    public String introduction;

    public Maker() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.picture);
        dest.writeString(this.introduction);
    }

    protected Maker(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.picture = in.readString();
        this.introduction = in.readString();
    }

    public static final Creator<Maker> CREATOR = new Creator<Maker>() {
        @Override
        public Maker createFromParcel(Parcel source) {
            return new Maker(source);
        }

        @Override
        public Maker[] newArray(int size) {
            return new Maker[size];
        }
    };
}
