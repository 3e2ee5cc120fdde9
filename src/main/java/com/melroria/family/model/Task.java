package com.melroria.family.model;

/**
 * A task of the day: a lesson to watch, and whether it is done.
 */
public class Task {
    private String id;
    private String taskDate;
    private boolean finished;
    private Lesson lesson;

    public String getId() {
        return id;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Lesson getLesson() {
        return lesson;
    }
}
