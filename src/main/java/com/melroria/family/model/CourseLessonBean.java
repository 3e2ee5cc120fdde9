/*
 * Holds a list of Coursera items plus a start date and a new-lesson count, as a Parcelable entity.
 * Its hash and parcel form use only the list.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CourseLessonBean implements Parcelable,Entity {

    private String startDate;
    private int newLessonCnt;
    private ArrayList<Coursera> currList;

    public ArrayList<Coursera> getCurrList() {
        return currList;
    }

    public void setCurrList(ArrayList<Coursera> currList) {
        this.currList = currList;
    }

    public int getNewLessonCnt() {
        return newLessonCnt;
    }

    public void setNewLessonCnt(int newLessonCnt) {
        this.newLessonCnt = newLessonCnt;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, and startDate and newLessonCnt do not affect the result.
        return currList != null ? currList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CourseraLabels{" +
                "data=" + currList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only currList is written, with each element going through Coursera's own writeToParcel.
        dest.writeTypedList(this.currList);
    }

    public CourseLessonBean() {
    }

    protected CourseLessonBean(Parcel in) {
        // Reads the list with Coursera.CREATOR. startDate and newLessonCnt are not read, so a
        // rebuilt object has null and 0 for them.
        this.currList = in.createTypedArrayList(Coursera.CREATOR);
    }

    public static final Parcelable.Creator<CourseLessonBean> CREATOR = new Parcelable.Creator<CourseLessonBean>() {
        @Override
        public CourseLessonBean createFromParcel(Parcel source) {
            return new CourseLessonBean(source);
        }

        @Override
        public CourseLessonBean[] newArray(int size) {
            return new CourseLessonBean[size];
        }
    };
}
