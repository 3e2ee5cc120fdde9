/*
 * Wraps a list of ARLabelBean items as a Parcelable entity. equals and hashCode compare only that
 * list, and two null lists count as equal.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ARLabels implements Parcelable ,Entity{

    private ArrayList<ARLabelBean> data;

    public ArrayList<ARLabelBean> getData() {
        return data;
    }

    public void setData(ArrayList<ARLabelBean> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ARLabels that = (ARLabels) o;

        return data != null ? data.equals(that.data) : that.data == null;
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
        // Only the list is written. The parcel constructor reads it back with ARLabelBean's
        // creator.
        dest.writeTypedList(this.data);
    }

    public ARLabels() {
    }

    protected ARLabels(Parcel in) {
        // createTypedArrayList rebuilds each element with ARLabelBean.CREATOR and returns null
        // when a null list was written, so data may be null after unparcelling.
        this.data = in.createTypedArrayList(ARLabelBean.CREATOR);
    }

    /**
     * Parcel looks up this static CREATOR field to rebuild ARLabels instances and arrays.
     */
    public static final Parcelable.Creator<ARLabels> CREATOR = new Parcelable.Creator<ARLabels>() {
        @Override
        public ARLabels createFromParcel(Parcel source) {
            return new ARLabels(source);
        }

        @Override
        public ARLabels[] newArray(int size) {
            return new ARLabels[size];
        }
    };
}
