/*
 * Pairs a watch-time description string with a Coursera curriculum through plain getters and
 * setters, with no equality or parcel support.
 */
package com.melroria.family.model;

public class HistoryItem {
    private String watchTimeDesc;
    private Coursera curriculum;

    public String getWatchTimeDesc() {
        return watchTimeDesc;
    }

    public void setWatchTimeDesc(String watchTimeDesc) {
        this.watchTimeDesc = watchTimeDesc;
    }

    public Coursera getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(Coursera curriculum) {
        this.curriculum = curriculum;
    }
}
