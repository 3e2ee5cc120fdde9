/*
 * Plain holder that pairs a count of finished tasks with a list of Task objects; nothing ties
 * finishCount to the size of the list.
 */
package com.melroria.family.model;

import java.util.List;

public class TaskData {
    private int finishCount;
    private List<Task> listData;

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public List<Task> getListData() {
        return listData;
    }

    public void setListData(List<Task> listData) {
        this.listData = listData;
    }
}
