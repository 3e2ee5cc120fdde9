/*
 * Wraps a list of BabyInfo as a Parcelable entity, compared and hashed by that list alone. Null
 * lists are equal to each other and hash to 0.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Babys implements Parcelable,Entity {

    private ArrayList<BabyInfo> data;

    @Override
    public String toString() {
        return "Babys{" +
                "data=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Babys babys = (Babys) o;

        return data != null ? data.equals(babys.data) : babys.data == null;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public ArrayList<BabyInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BabyInfo> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel, so the parcel nests BabyInfo's
        // student-then-tclass layout per entry.
        dest.writeTypedList(this.data);
    }

    public Babys() {
    }

    protected Babys(Parcel in) {
        // Reads the list back with BabyInfo.CREATOR. A null list written out comes back as null.
        this.data = in.createTypedArrayList(BabyInfo.CREATOR);
    }

    public static final Parcelable.Creator<Babys> CREATOR = new Parcelable.Creator<Babys>() {
        @Override
        public Babys createFromParcel(Parcel source) {
            return new Babys(source);
        }

        @Override
        public Babys[] newArray(int size) {
            return new Babys[size];
        }
    };
}
