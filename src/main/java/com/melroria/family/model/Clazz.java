/*
 * Identifies a student's kindergarten class by id, name and school, with a flag for demo classes.
 * It can travel between Android components as a Parcel that is written and read in the same field
 * order.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kindergarten class a student belongs to.
 */
public class Clazz implements Parcelable {
    private String classId;
    private String className;
    private String schoolName;
    /**
     * Defaults to false for an instance built by the no-arg constructor.
     */
    private boolean demoClass;

    public Clazz() {
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public boolean isDemoClass() {
        return demoClass;
    }

    public void setDemoClass(boolean demoClass) {
        this.demoClass = demoClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.schoolName);
        // Stores the boolean as one byte, 1 for true and 0 for false. It is written last, so it
        // must also be read last.
        dest.writeByte(this.demoClass ? (byte) 1 : (byte) 0);
    }

    protected Clazz(Parcel in) {
        this.classId = in.readString();
        this.className = in.readString();
        this.schoolName = in.readString();
        // Treats any nonzero byte as true, so the 1 written above comes back as true and the 0 as
        // false.
        this.demoClass = in.readByte() != 0;
    }

    public static final Creator<Clazz> CREATOR = new Creator<Clazz>() {
        @Override
        public Clazz createFromParcel(Parcel source) {
            return new Clazz(source);
        }

        @Override
        public Clazz[] newArray(int size) {
            return new Clazz[size];
        }
    };
}
