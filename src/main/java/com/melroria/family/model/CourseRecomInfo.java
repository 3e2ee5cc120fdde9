package com.melroria.family.model;

/**
 * The VIP recommendation page shown before buying a course.
 */
public class CourseRecomInfo {
    private String h5Url;
    private boolean finish;

    public String getH5Url() {
        return h5Url;
    }

    public boolean isFinish() {
        return finish;
    }
}
