/*
 * Serves size identical star images to a grid. Positions carry no data, so getItem and getItemId
 * both just return the position.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melroria.family.R;

/**
 * The row of rating stars on an AR app card: size stars, one a grid cell.
 */
public class ItemStarAdapter extends BaseAdapter {
    private int size;
    private Context mContext;

    public ItemStarAdapter(int size, Context mContext) {
        this.size = size;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A size of 0 gives an empty row.
        return size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is returned unchanged because every cell shows the same star; only a
        // newly made ImageView needs its image set.
        ImageView star = (ImageView) convertView;
        if (star == null) {
            star = new ImageView(mContext);
            star.setImageResource(R.mipmap.ic_star);
        }
        return star;
    }
}
