/*
 * Wraps a list of CourseraLabel objects so the whole list can be compared, printed and passed as
 * one Parcelable. Each element is written and read through the label's own parcel methods.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CourseraLabels implements Parcelable, Entity {
    private ArrayList<CourseraLabel> data;

    public ArrayList<CourseraLabel> getData() {
        return data;
    }

    public void setData(ArrayList<CourseraLabel> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CourseraLabels.class != o.getClass()) return false;

        CourseraLabels labels = (CourseraLabels) o;

        // ArrayList equality is order-sensitive: lists match only when they have the same size and
        // equal labels at each position.
        return data != null ? data.equals(labels.data) : labels.data == null;

    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CourseraLabels{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each label goes through CourseraLabel.writeToParcel, and the Parcel constructor rebuilds
        // them with CourseraLabel.CREATOR, so both ends depend on the label's field order.
        dest.writeTypedList(this.data);
    }

    public CourseraLabels() {
    }

    protected CourseraLabels(Parcel in) {
        this.data = in.createTypedArrayList(CourseraLabel.CREATOR);
    }

    public static final Creator<CourseraLabels> CREATOR = new Creator<CourseraLabels>() {
        @Override
        public CourseraLabels createFromParcel(Parcel source) {
            return new CourseraLabels(source);
        }

        @Override
        public CourseraLabels[] newArray(int size) {
            return new CourseraLabels[size];
        }
    };
}
