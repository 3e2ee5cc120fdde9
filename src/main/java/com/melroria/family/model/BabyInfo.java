/*
 * Pairs a Baby with a Clazz as a Parcelable entity. equals and hashCode are null-safe over both
 * fields, and the parcel form writes each field as a nested Parcelable.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BabyInfo implements Parcelable,Entity {
    private Baby student;
    private Clazz tclass;

    public Baby getStudent() {
        return student;
    }

    public void setStudent(Baby student) {
        this.student = student;
    }

    public Clazz getTclass() {
        return tclass;
    }

    public void setTclass(Clazz tclass) {
        this.tclass = tclass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BabyInfo babyInfo = (BabyInfo) o;

        if (student != null ? !student.equals(babyInfo.student) : babyInfo.student != null)
            return false;
        return tclass != null ? tclass.equals(babyInfo.tclass) : babyInfo.tclass == null;
    }

    @Override
    public int hashCode() {
        int result = student != null ? student.hashCode() : 0;
        // Combines the hashes with a multiplier of 31. With a student hash of 5 and a null tclass,
        // the result is 31*5+0 = 155.
        result = 31 * result + (tclass != null ? tclass.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BabyInfo{" +
                "student=" + student +
                ", tclass=" + tclass +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, student then tclass, must match the read order in the parcel
        // constructor. Otherwise each field would be read from the other's data.
        dest.writeParcelable(this.student, flags);
        dest.writeParcelable(this.tclass, flags);
    }

    public BabyInfo() {
    }

    protected BabyInfo(Parcel in) {
        // Each class loader lets readParcelable find the matching CREATOR. A null written by
        // writeParcelable comes back as null.
        this.student = in.readParcelable(Baby.class.getClassLoader());
        this.tclass = in.readParcelable(Clazz.class.getClassLoader());
    }

    public static final Parcelable.Creator<BabyInfo> CREATOR = new Parcelable.Creator<BabyInfo>() {
        @Override
        public BabyInfo createFromParcel(Parcel source) {
            return new BabyInfo(source);
        }

        @Override
        public BabyInfo[] newArray(int size) {
            return new BabyInfo[size];
        }
    };
}
