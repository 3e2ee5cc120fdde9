/*
 * Carries a question between Android components as a Parcel. writeToParcel writes the id, the
 * lesson id, the answer list and then the seven engine settings, and the protected constructor
 * reads them back in the same order. The answers go in as a typed list, so Answer must itself be
 * Parcelable with its own CREATOR. The settings stay as strings and are not parsed or checked
 * here.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A spoken question of a lesson, with its expected answers and the speech engine's settings.
 */
public class Question implements Parcelable {
    private String id;
    private String lessonId;
    private ArrayList<Answer> answers;
    private String paramLanguage;
    private String paramCategory;
    private String paramResultLevel;
    private String paramVadBos;
    private String paramVadEos;
    private String paramSpeechTimeout;
    private String paramAssessmentAudioFormat;

    public Question() {
    }

    public String getId() {
        return id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    public String getParamLanguage() {
        return paramLanguage;
    }

    public String getParamCategory() {
        return paramCategory;
    }

    public String getParamResultLevel() {
        return paramResultLevel;
    }

    public String getParamVadBos() {
        return paramVadBos;
    }

    public String getParamVadEos() {
        return paramVadEos;
    }

    public String getParamSpeechTimeout() {
        return paramSpeechTimeout;
    }

    public String getParamAssessmentAudioFormat() {
        return paramAssessmentAudioFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.lessonId);
        // writeTypedList writes each Answer's own fields without class names, which keeps the
        // parcel small but requires the reader to know the type. A null list is written as a
        // length of -1.
        dest.writeTypedList(this.answers);
        // The settings are written after the answers, so they can only be read back once the whole
        // list has been read.
        dest.writeString(this.paramLanguage);
        dest.writeString(this.paramCategory);
        dest.writeString(this.paramResultLevel);
        dest.writeString(this.paramVadBos);
        dest.writeString(this.paramVadEos);
        dest.writeString(this.paramSpeechTimeout);
        dest.writeString(this.paramAssessmentAudioFormat);
    }

    protected Question(Parcel in) {
        this.id = in.readString();
        this.lessonId = in.readString();
        // createTypedArrayList rebuilds the answers with Answer.CREATOR, and it returns null when
        // the list was written as null, so a question that had no answers keeps null rather than
        // an empty list.
        this.answers = in.createTypedArrayList(Answer.CREATOR);
        this.paramLanguage = in.readString();
        this.paramCategory = in.readString();
        this.paramResultLevel = in.readString();
        this.paramVadBos = in.readString();
        this.paramVadEos = in.readString();
        this.paramSpeechTimeout = in.readString();
        this.paramAssessmentAudioFormat = in.readString();
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
