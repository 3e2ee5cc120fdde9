/*
 * Supplies CourseraLabel entries to an OpenPresenter-based list: onCreateViewHolder wraps an
 * inflated age-tag category item in AgeTagViewHolder2, and onBindViewHolder writes the label's
 * title into its text view.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.model.CourseraLabel;

import java.util.ArrayList;

public class AgeTagAdapter2 extends OpenPresenter {

    private Context mContext;
    private ArrayList<CourseraLabel> courseralabel;
    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;


    public AgeTagAdapter2(Context context, ArrayList<CourseraLabel> courseralabel) {
        this.mContext = context;
        this.courseralabel = courseralabel;
    }

    /**
     * Stores the GeneralAdapter passed in by the owning adapter.
     */
    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Returns the list given to the constructor itself, so changes made through it show up in
     * getItemCount and in later binds.
     */
    public ArrayList<CourseraLabel> getCourseras() {
        return courseralabel;
    }

    @Override
    public int getItemCount() {
        return courseralabel.size();
    }

    @Override
    public OpenPresenter.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agetag_category, parent, false);
        return new AgeTagViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder  viewHolder, final int position) {
        CourseraLabel label = courseralabel.get(position);

        ((AgeTagViewHolder2)viewHolder).labelText.setText(label.getTitle());
    }
}
