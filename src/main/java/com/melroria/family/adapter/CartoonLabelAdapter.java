/*
 * Shows text labels in a list. The layout is chosen by position: a single-label layout when only
 * one label exists, and otherwise separate first, last and middle layouts. getItemViewType reports
 * the same choice, so the list hands back a recycled view only if it was built with the matching
 * layout.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroria.family.R;

import java.util.ArrayList;

public class CartoonLabelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> labels;
    private LayoutInflater layoutInflater;

    public CartoonLabelAdapter(Context context, ArrayList<String> labels) {
        this.context = context;
        this.labels = labels;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null label list counts as empty.
        return labels != null ? labels.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Four types, matching the values 0 to 3 returned by getItemViewType.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 labels, positions 0, 1 and 2 give types 1, 3 and 2. With 1 label, the type is 0.
        if (getCount() == 1) {
            return 0;
        } else if (position == 0) {
            return 1;
        } else if (position == getCount() - 1) {
            return 2;
        }
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // This branch order must stay in step with getItemViewType, or a recycled view could carry
        // the wrong edge layout.
        if (convertView == null) {
           if (getCount() ==1){
               convertView = layoutInflater.inflate(R.layout.item_mica_label_only_one,null);
           }else if (position == 0) {
                convertView = layoutInflater.inflate(R.layout.item_mica_label_first, null);
            } else if (position == getCount() - 1) {
                convertView = layoutInflater.inflate(R.layout.item_mica_label_last, null);
            } else {
                convertView = layoutInflater.inflate(R.layout.item_mica_label, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.label_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String label = (String) getItem(position);
        viewHolder.labelText.setText(label);

        return convertView;
    }


    static class ViewHolder {
        TextView labelText;
    }
}
