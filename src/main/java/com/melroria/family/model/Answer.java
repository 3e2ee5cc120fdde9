/*
 * Wraps a single expected answer string so it can be passed through a Parcel with its question.
 * The value has no setter, so it comes only from the server data or from a Parcel.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An expected answer to a question.
 */
public class Answer implements Parcelable {
    private String answer;

    public Answer() {
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
    }

    /**
     * The one string is read back as it was written.
     */
    protected Answer(Parcel in) {
        this.answer = in.readString();
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
