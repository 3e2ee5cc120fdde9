/*
 * Holds a list of ShareLabel items and carries it between Android components as a Parcelable.
 * writeToParcel writes the list as a typed list, and the Parcel constructor, reached through
 * CREATOR, reads it back with ShareLabel.CREATOR, so the two must keep the same order and format.
 * Equality and hash code depend on the list alone.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShareLabels implements Parcelable ,Entity{
    private ArrayList<ShareLabel> pageData;


    public ArrayList<ShareLabel> getPageData() {
        return pageData;
    }

    public void setPageData(ArrayList<ShareLabel> pageData) {
        this.pageData = pageData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShareLabels that = (ShareLabels) o;

        // Two instances are equal when both lists are null or when the lists are element-wise
        // equal, which matches hashCode returning 0 for a null list.
        return pageData != null ? pageData.equals(that.pageData) : that.pageData == null;

    }

    @Override
    public int hashCode() {
        return pageData != null ? pageData.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CourseraLabels{" +
                "pageData=" + pageData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only thing written, so it is also the only state that survives the trip
        // through a Parcel.
        dest.writeTypedList(pageData);
    }

    public ShareLabels() {
    }

    protected ShareLabels(Parcel in) {
        // Must read exactly what writeToParcel wrote; any new field has to be written and read at
        // the same position in both methods.
        this.pageData = in.createTypedArrayList(ShareLabel.CREATOR);
    }

    public static final Parcelable.Creator<ShareLabels> CREATOR = new Parcelable.Creator<ShareLabels>() {
        @Override
        public ShareLabels createFromParcel(Parcel source) {
            return new ShareLabels(source);
        }

        @Override
        public ShareLabels[] newArray(int size) {
            return new ShareLabels[size];
        }
    };
}
