package com.melroria.family.model;

import com.melroria.family.model.base.StudentBean;

import java.util.ArrayList;

/**
 * The students found by a parent's phone number.
 */
public class ChoiceFriendBean {
    private ArrayList<StudentBean> studentList;

    public ArrayList<StudentBean> getStudentList() {
        return studentList;
    }
}
