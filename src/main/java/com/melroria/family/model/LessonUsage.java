package com.melroria.family.model;

/**
 * A lesson whose watching has been recorded as started; its end is recorded once.
 */
public class LessonUsage {
    private Lesson lesson;
    private boolean start = true;

    public Lesson getLesson() {
        return lesson;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public LessonUsage(Lesson lesson) {
        this.lesson = lesson;
    }
}
