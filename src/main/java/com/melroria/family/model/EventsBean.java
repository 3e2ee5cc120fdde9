/*
 * Carries one activity's texts, picture URLs and dates, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step: both
 * handle the same nine strings in the same order, because a Parcel stores values without names.
 * Android uses CREATOR to rebuild the object from a Parcel.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An activity (contest) baby shows take part in.
 */
public class EventsBean implements Parcelable {
    private String id;
    private String activityName;
    private String introduction;
    private String awardDesc;
    private String bigPicture;
    private String smallPicture;
    /**
     * The start, closing and system dates are kept as strings exactly as sent, so any comparison
     * between them needs parsing by the caller.
     */
    private String startDate;
    private String closingDate;
    private String systemTime;

    /**
     * Builds an empty instance. There are no setters, so every field stays null unless it is set
     * by field access or the object is read from a Parcel.
     */
    public EventsBean() {
    }

    public String getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getClosingDate() {
        return closingDate;
    }

    public String getSystemTime() {
        return systemTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the Parcel layout, so any field that is added or moved
        // must change at the same position in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.activityName);
        dest.writeString(this.introduction);
        dest.writeString(this.awardDesc);
        dest.writeString(this.bigPicture);
        dest.writeString(this.smallPicture);
        dest.writeString(this.startDate);
        dest.writeString(this.closingDate);
        dest.writeString(this.systemTime);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them. A mismatch would not fail; it
     * would put values into the wrong fields.
     */
    protected EventsBean(Parcel in) {
        this.id = in.readString();
        this.activityName = in.readString();
        this.introduction = in.readString();
        this.awardDesc = in.readString();
        this.bigPicture = in.readString();
        this.smallPicture = in.readString();
        this.startDate = in.readString();
        this.closingDate = in.readString();
        this.systemTime = in.readString();
    }

    public static final Creator<EventsBean> CREATOR = new Creator<EventsBean>() {
        @Override
        public EventsBean createFromParcel(Parcel source) {
            return new EventsBean(source);
        }

        @Override
        public EventsBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for Android to fill.
            return new EventsBean[size];
        }
    };
}
