package com.melroria.family.adapter;

/**
 * A recorded online lesson in the look-back grid (OnlineLookBackGridViewAdapter): its title, its
 * formatted start time and its duration text.
 */
public class OnlienLookBackBean {
    private String title;
    private String starttimefmt;
    private String duration;

    public String getTitle() {
        return title;
    }

    public String getStarttimefmt() {
        return starttimefmt;
    }

    public String getDuration() {
        return duration;
    }
}
