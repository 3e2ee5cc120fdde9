package com.melroria.family.func.welcomepage.activity.model;

/**
 * The number of columns of one row of tiles.
 */
public class RowColum {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
