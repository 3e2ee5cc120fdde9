package com.melroria.family.event;

/**
 * Carries the number of new lessons, so the grow space can show its badge.
 */
public class NewLessonCountEvent {

    private int count;

    public NewLessonCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
