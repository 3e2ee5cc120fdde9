/*
 * Carries a label between Android components as a Parcel. writeToParcel writes id, title and
 * topicImg in that order, and the protected constructor reads them back in the same order. Setters
 * allow a label to be built locally as well.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of shared self-made courses.
 */
public class ShareLabel implements Parcelable {
    private String id;
    private String title;
    private String topicImg;

    public ShareLabel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; the three fields
        // are all strings, so a swap would not fail but would mix up the values.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.topicImg);
    }

    protected ShareLabel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.topicImg = in.readString();
    }

    /**
     * Required by the platform to rebuild labels and label arrays from a Parcel.
     */
    public static final Creator<ShareLabel> CREATOR = new Creator<ShareLabel>() {
        @Override
        public ShareLabel createFromParcel(Parcel source) {
            return new ShareLabel(source);
        }

        @Override
        public ShareLabel[] newArray(int size) {
            return new ShareLabel[size];
        }
    };
}
