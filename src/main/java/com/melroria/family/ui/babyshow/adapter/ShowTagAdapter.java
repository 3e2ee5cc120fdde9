/*
 * Lists ShowTag labels and marks at most one row, the position stored by setSelection, as
 * selected. Rows are reused through a ViewHolder kept in the view tag. A click on a row is only
 * reported to the OnItemCheckedListener together with that row's checkbox and label views. The
 * adapter never changes the selection itself, so the caller must call setSelection and have the
 * list redrawn for the mark to move.
 */
package com.melroria.family.ui.babyshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.adapter.BaseListAdapter;
import com.melroria.family.model.ShowTag;

import java.util.ArrayList;

public class ShowTagAdapter extends BaseListAdapter<ShowTag> {

    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemCheckedListener listener;
    /**
     * Holds -1 when no tag is selected; only the row at this position is drawn as selected.
     */
    private int clickTemp = -1;

    public ShowTagAdapter(Context context, OnItemCheckedListener _listener) {
        super(context);
        this.context = context;
        listener = _listener;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the position only. Rows change their look the next time getView binds them.
     */
    public void setSelection(int ClickTemp) {
        clickTemp = ClickTemp;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(View view, int position, CheckBox checkBox, TextView textView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only for a new row; a recycled convertView reuses
        // its stored ViewHolder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_show_tag, null);
            viewHolder = new ViewHolder();
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.label_text);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShowTag showTag = getItem(position);
        viewHolder.labelText.setText(showTag.getTag());
        // Selection is set both ways because a recycled row may still carry the selected state of
        // the position it showed before.
        if (clickTemp == position) {
            viewHolder.labelText.setSelected(true);
        } else {
            viewHolder.labelText.setSelected(false);
        }
        // A new click handler is attached on every bind so that it carries this row's current
        // position and views, not those of the position the row was recycled from.
        convertView.setOnClickListener(new OnItemClick(position, viewHolder.checkBox, viewHolder.labelText));
        return convertView;
    }

    @Override
    public void setData(ArrayList<ShowTag> data) {
        super.setData(data);
    }

    static class ViewHolder {
        TextView labelText;
        CheckBox checkBox;
    }

    private class OnItemClick implements View.OnClickListener {
        int position;
        CheckBox checkBox;
        TextView textView = null;

        public OnItemClick(int position, CheckBox checkBox, TextView textView) {
            this.position = position;
            this.checkBox = checkBox;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // With no listener, clicks are ignored.
            if (listener != null) {
                listener.onItemChecked(v, position, checkBox, textView);
            }
        }
    }
}
