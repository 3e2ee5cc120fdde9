/*
 * Pairs a total record count with a list of ClassAlbumVideoBean. getmList and setmList read and
 * write the videos field directly.
 */
package com.melroria.family.model;

import java.util.ArrayList;

public class ClassAlbumVideoList {
    private int totalRecord;
    private ArrayList<ClassAlbumVideoBean> videos;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public ArrayList<ClassAlbumVideoBean> getmList() {
        return videos;
    }

    public void setmList(ArrayList<ClassAlbumVideoBean> mList) {
        this.videos = mList;
    }
}
