/*
 * Feeds a list or grid with five fixed age-range labels, each shown in a CheckedTextView. Each
 * label's row layout depends on where it sits: a lone label, the first, the last, or one in the
 * middle each get their own layout. getItemViewType reports the same split, so a recycled view is
 * only handed back to a row of the same shape.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.melroria.family.R;

public class MiCardLabelAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The order is fixed, and getItem returns these strings by position, so positions 0 to 4 map
     * straight onto this array.
     */
    private String[] micardLabels = {"1-2岁", "2-3岁", "3-4岁", "4-5岁", "5-6岁"};

    public MiCardLabelAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return micardLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return micardLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which is 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests run in the same order as in getView. With five labels, position 0 gives type 1,
        // position 4 gives type 2, and positions 1 to 3 give type 3; type 0 occurs only with a
        // single label.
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
        // The layout is chosen only when a view is inflated. A recycled view keeps its layout, and
        // that layout matches because the list reuses views by view type.
        if (convertView == null) {
            if (getCount() == 1) {
                convertView = mInflater.inflate(R.layout.item_mica_label_only_one, null);
            } else if (position == 0) {
                convertView = mInflater.inflate(R.layout.item_mica_label_first, null);
            } else if (position == getCount() - 1) {
                convertView = mInflater.inflate(R.layout.item_mica_label_last, null);
            } else {
                convertView = mInflater.inflate(R.layout.item_mica_label, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.labelText = (CheckedTextView) convertView.findViewById(R.id.label_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String micardLabel = (String) getItem(position);
        viewHolder.labelText.setText(micardLabel);

        return convertView;
    }

    static class ViewHolder {
        CheckedTextView labelText;
    }
}
