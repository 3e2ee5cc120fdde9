/*
 * Renders course labels as a vertical stack of CheckedTextView rows whose look depends on position
 * and on how many labels there are. getView picks one of four layouts (only one, first, last,
 * middle) and, for two to five labels, gives each row a fixed height. layoutFor repeats the same
 * layout choice so the reuse check can compare against it. ViewHolder records the count and layout
 * each view was built for, which lets getView decide whether a recycled view can be kept. Data
 * arrives through setData in BaseListAdapter.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.model.CourseraLabel;

import java.util.ArrayList;

public class CourseraLabelAdapter extends BaseListAdapter<CourseraLabel> {
    private Context context;
    private LayoutInflater layoutInflater;

    public CourseraLabelAdapter(Context context) {
        super(context);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout variant is chosen only when a view is inflated. A reused convertView is
        // dropped when its variant or label count no longer matches this position.
        if (convertView != null) {
            ViewHolder oldHolder = (ViewHolder) convertView.getTag();
            // The tag is cast with no null check, so every convertView reaching here must have
            // been built by this method.
            if (oldHolder.count != getCount() || oldHolder.layoutId != layoutFor(position)) {
                convertView = null;
            }
        }
        if (convertView == null) {
            // This branch must pick the same layout as layoutFor. If the two disagree, the reuse
            // check above keeps mismatched views or discards them on every call.
            if (getCount() == 1) {
                convertView = layoutInflater.inflate(R.layout.item_category_label_only_one, null);
            } else {
                if (position == 0) {
                    convertView = layoutInflater.inflate(R.layout.item_category_label_first, null);
                } else if (position == getCount() - 1) {
                    convertView = layoutInflater.inflate(R.layout.item_category_label_last, null);
                } else {
                    convertView = layoutInflater.inflate(R.layout.item_category_label, null);
                }

                //按标签总数（2~5）设置每项高度
                if (getCount() == 2) {
                    // Each height is about 550 divided by the label count (275, 183, 137, 110), so
                    // the rows together span roughly 550 pixels. Because the view was inflated
                    // without a parent, these params are the only ones it gets. More than five
                    // labels leaves the height unset.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 275);
                    convertView.setLayoutParams(params);
                }
                if (getCount() == 3) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 183);
                    convertView.setLayoutParams(params);
                }
                if (getCount() == 4) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 137);
                    convertView.setLayoutParams(params);
                }
                if (getCount() == 5) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 110);
                    convertView.setLayoutParams(params);
                }
            }

            viewHolder = new ViewHolder();
            // count and layoutId are the values the reuse check compares on the next call.
            viewHolder.count = getCount();
            viewHolder.layoutId = layoutFor(position);
            viewHolder.labelText = (CheckedTextView) convertView.findViewById(R.id.label_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title is rebound on every call, whether the view was reused or not. Checked state is
        // not touched here.
        CourseraLabel label = getItem(position);

        viewHolder.labelText.setText(label.getTitle());

        return convertView;
    }

    @Override
    public void setData(ArrayList<CourseraLabel> arrayList) {
        // Only passes the list through to BaseListAdapter.setData.
        super.setData(arrayList);
    }

    /**
     * Returns the layout resource getView would inflate for this position. For example, with three
     * labels, positions 0, 1 and 2 give first, middle and last.
     */
    private int layoutFor(int position) {
        if (getCount() == 1) {
            return R.layout.item_category_label_only_one;
        } else if (position == 0) {
            return R.layout.item_category_label_first;
        } else if (position == getCount() - 1) {
            return R.layout.item_category_label_last;
        }
        return R.layout.item_category_label;
    }

    /**
     * Besides the text view, records the label count and layout id the view was built for.
     */
    static class ViewHolder {
        CheckedTextView labelText;
        int count;
        int layoutId;
    }

}
