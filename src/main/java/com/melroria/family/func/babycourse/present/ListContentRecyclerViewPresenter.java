/*
 * Feeds a vertical list of course labels to a GeneralAdapter. The item count is the size of the
 * label list. Each position maps to a view type that picks one of four layouts, so a single row,
 * the first row, the last row and the middle rows can look different. Binding sets the label
 * title, swallows left D-pad presses on the row, and gives the row a fixed height chosen by how
 * many labels there are.
 */
package com.melroria.family.func.babycourse.present;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babycourse.viewholder.LableViewHolder;
import com.melroria.family.model.CourseraLabel;

import java.util.ArrayList;

public class ListContentRecyclerViewPresenter extends OpenPresenter {
    private ArrayList<CourseraLabel> courseralabel;
    private GeneralAdapter mAdapter;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up in the count
     * and in binding.
     */
    public ListContentRecyclerViewPresenter(Context context, ArrayList<CourseraLabel> courseralabel) {
        this.mContext = context;
        this.courseralabel = courseralabel;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    public ArrayList<CourseraLabel> getCourseras() {
        return courseralabel;
    }

    @Override
    public int getItemCount() {
        return courseralabel.size();
    }

    // 101: single item, 102: first, 103: last, 0: middle
    @Override
    public int getItemViewType(int position) {
        // The single-item check comes first, so a list of one gets 101 rather than 102. With three
        // labels, positions 0, 1 and 2 map to 102, 0 and 103; with two labels they map to 102 and
        // 103.
        return getItemCount() == 1 ? 101 : position == 0 ? 102 : position == getItemCount() - 1 ? 103 : 0;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LableViewHolder holder;
        View view;
        // Each type inflates its own layout into a LableViewHolder; any other type, including 0,
        // uses the plain middle layout.
        if (viewType == 101) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_label_only_one, parent, false);
            holder = new LableViewHolder(view);
        } else if (viewType == 102) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_label_first, parent, false);
            holder = new LableViewHolder(view);
        } else if (viewType == 103) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_label_last, parent, false);
            holder = new LableViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_label, parent, false);
            holder = new LableViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, int position) {
        LableViewHolder holder = (LableViewHolder) viewHolder;
        // The key action is not checked, so both the press and the release of DPAD_LEFT are
        // consumed and focus cannot leave the row to the left; any other key returns false and is
        // handled as usual.
        holder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                return false;
            }
        });
        final CourseraLabel label = courseralabel.get(position);

        holder.labelText.setText(label.getTitle());

        // Row height depends only on the label count: 1, 2, 3 or 4 labels use my_px_555,
        // my_px_278, my_px_185 or my_px_138, and any other count keeps the height from the
        // inflated layout. The new RelativeLayout params replace the ones set at inflation, so any
        // margins from the layout are lost too.
        if (getItemCount() == 2) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.my_px_278));
            holder.view.setLayoutParams(params);
        }
        if (getItemCount() == 3) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.my_px_185));
            holder.view.setLayoutParams(params);
        }
        if (getItemCount() == 4) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.my_px_138));
            holder.view.setLayoutParams(params);
        }

        if (getItemCount() == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.my_px_555));
            holder.view.setLayoutParams(params);
        }
    }
}
