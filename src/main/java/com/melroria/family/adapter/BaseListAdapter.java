package com.melroria.family.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A ListView/GridView adapter over the list that setData hands it; subclasses build the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private ArrayList<T> data = new ArrayList<T>();

    public BaseListAdapter(Context context) {
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
