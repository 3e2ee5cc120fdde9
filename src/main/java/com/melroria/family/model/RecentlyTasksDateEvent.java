package com.melroria.family.model;

/**
 * Posted when a day of the recent tasks is chosen; day counts back from today.
 */
public class RecentlyTasksDateEvent {
    private int day;

    public int getDay() {
        return day;
    }

    public RecentlyTasksDateEvent(int day) {
        this.day = day;
    }
}
