/*
 * Feeds CourseraLabel items from BaseListAdapter into list rows that show each label's title.
 * getView reuses a recycled row and its cached ViewHolder when one is offered, and otherwise
 * inflates a new row and tags it with a holder. Each bind replaces the row's focus listener, so
 * gaining focus stores that row's current position in focusedPosition.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.adapter.BaseListAdapter;
import com.melroria.family.k12.R;
import com.melroria.family.model.CourseraLabel;

import java.util.ArrayList;

public class AgeTagCategoryAdapter extends BaseListAdapter<CourseraLabel> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Position of the row that last gained focus; it starts at the first row.
     */
    private int focusedPosition = 0;

    public AgeTagCategoryAdapter(Context context) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated without a
        // parent and its views are looked up once.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.item_agetag_category, null);

            holder = new ViewHolder();
            holder.labelText = (TextView) convertView
                    .findViewById(R.id.label_text);
            holder.bollImage = (ImageView) convertView.findViewById(R.id.boll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Copied into a final local so the focus listener can capture it; a recycled row gets a
        // new listener holding its new position.
        final int finalPosition = position;
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("focus", "layout has focus" + finalPosition);
                    setFocusedPosition(finalPosition);
                } else {
                    Log.d("focus", "layout loss focus" + finalPosition);
                }
            }
        });
        // Row 0 is marked selected on each bind, so the first label starts highlighted.
        if (position == 0) {
            convertView.setSelected(true);
        }
        CourseraLabel label = getItem(position);
        holder.labelText.setText(label.getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView labelText;
        ImageView bollImage;
    }

    public void setFocusedPosition(int position) {
        this.focusedPosition = position;
    }

    /**
     * Only hands the list to the base class; nothing else here depends on it.
     */
    @Override
    public void setData(ArrayList<CourseraLabel> list) {
        super.setData(list);
    }
}
