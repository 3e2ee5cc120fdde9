/*
 * Models one lesson of a course, with its media URLs, order, start time and mode codes, and moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor list the
 * thirteen parcelled fields in one order, eight strings and five ints interleaved, and must stay
 * aligned. playing is not in that order, so a Lesson rebuilt from a Parcel always starts with
 * playing false.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lesson of a course. type 0 is a live lesson (liveMode 1 interactive, 2 a lecture; completionStatus
 * 3 plays its replay) and 1 a video lesson; freeAudition "1" marks a free trial lesson.
 */
public class Lesson implements Parcelable {
    private String id;
    private String curriculumId;
    private String lessonName;
    private String lessonImg;
    private String lessonVideo;
    private String replayUrl;
    /**
     * An int, so ordering by it is numeric, unlike ordering by the string fields.
     */
    private int sortNum;
    /**
     * Kept as text exactly as received; the caller must parse it before comparing times.
     */
    private String startTime;
    private int type;
    private int liveMode;
    /**
     * Held as text rather than a boolean, so a null or any text other than the trial marker leaves
     * the lesson not free.
     */
    private String freeAudition;
    private int completionStatus;
    private int externalSource;

    /**
     * Builds an empty instance: strings stay null and ints stay 0 until the setters fill them.
     */
    public Lesson() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonImg() {
        return lessonImg;
    }

    public void setLessonImg(String lessonImg) {
        this.lessonImg = lessonImg;
    }

    public String getLessonVideo() {
        return lessonVideo;
    }

    public void setLessonVideo(String lessonVideo) {
        this.lessonVideo = lessonVideo;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public String getFreeAudition() {
        return freeAudition;
    }

    public void setFreeAudition(String freeAudition) {
        this.freeAudition = freeAudition;
    }

    public int getCompletionStatus() {
        return completionStatus;
    }

    public void setCompletionStatus(int completionStatus) {
        this.completionStatus = completionStatus;
    }

    public int getExternalSource() {
        return externalSource;
    }

    public void setExternalSource(int externalSource) {
        this.externalSource = externalSource;
    }

    /**
     * Whether the lesson is the one now playing; kept on the device only, not parcelled.
     */
    private boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.curriculumId);
        dest.writeString(this.lessonName);
        dest.writeString(this.lessonImg);
        dest.writeString(this.lessonVideo);
        dest.writeString(this.replayUrl);
        // Ints are written with writeInt between the strings, and the Parcel constructor must call
        // readInt at exactly these positions, or every later field shifts.
        dest.writeInt(this.sortNum);
        dest.writeString(this.startTime);
        dest.writeInt(this.type);
        dest.writeInt(this.liveMode);
        dest.writeString(this.freeAudition);
        dest.writeInt(this.completionStatus);
        // This is the last field written, so a new field goes after it here and after the matching
        // read in the Parcel constructor.
        dest.writeInt(this.externalSource);
    }

    /**
     * Mirrors writeToParcel call for call: readString wherever a string was written and readInt
     * wherever an int was.
     */
    protected Lesson(Parcel in) {
        this.id = in.readString();
        this.curriculumId = in.readString();
        this.lessonName = in.readString();
        this.lessonImg = in.readString();
        this.lessonVideo = in.readString();
        this.replayUrl = in.readString();
        this.sortNum = in.readInt();
        this.startTime = in.readString();
        this.type = in.readInt();
        this.liveMode = in.readInt();
        this.freeAudition = in.readString();
        this.completionStatus = in.readInt();
        this.externalSource = in.readInt();
    }

    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        @Override
        public Lesson[] newArray(int size) {
            // Returns an array of nulls of the requested size for Android to fill.
            return new Lesson[size];
        }
    };
}
