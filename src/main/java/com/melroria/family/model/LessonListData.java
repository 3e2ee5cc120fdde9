package com.melroria.family.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The result of a voice search: courses (type 1) or lessons (type 2), each kept as its JSON
 * object (HeartService parses it into its model).
 */
public class LessonListData {
    private int type;
    private ArrayList<JSONObject> result;

    public int getType() {
        return type;
    }

    public ArrayList<JSONObject> getResult() {
        return result;
    }
}
