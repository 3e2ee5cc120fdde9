/*
 * Carries a topic between Android components as a Parcel. Its four string fields are public and
 * have no accessors. writeToParcel and the protected constructor handle them in the same order:
 * id, title, backgroundImg, topicImg.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic: a themed collection of courses.
 */
public class Topic implements Parcelable {
    public String id;
    public String title;
    public String backgroundImg;
    public String topicImg;

    public Topic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a string, so writing them in a different order from the Parcel
        // constructor would give no error, only swapped values.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.backgroundImg);
        dest.writeString(this.topicImg);
    }

    protected Topic(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.backgroundImg = in.readString();
        this.topicImg = in.readString();
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
