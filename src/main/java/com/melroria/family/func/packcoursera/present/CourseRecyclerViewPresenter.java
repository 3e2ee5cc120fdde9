/*
 * Supplies the rows of a price-plan selection list. It holds the PricePlansItem list it is given
 * and reports that list's size as the item count. It inflates item_select_course_package into a
 * SelectPackViewHolder, and at bind time copies each plan's real price, name and validity period
 * into that holder's text views.
 */
package com.melroria.family.func.packcoursera.present;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.packcoursera.viewholder.SelectPackViewHolder;
import com.melroria.family.model.PricePlansItem;

import java.util.ArrayList;

public class CourseRecyclerViewPresenter extends OpenPresenter {
    private ArrayList<PricePlansItem> mLists = new ArrayList<>();
    private Context mContext;
    private GeneralAdapter mAdapter;

    /**
     * Keeps a reference to the caller's list, replacing the empty list from the field initializer,
     * so later changes the caller makes to it show up in getItemCount and onBindViewHolder.
     */
    public CourseRecyclerViewPresenter(Context context, ArrayList<PricePlansItem> list) {
        mContext = context;
       mLists = list;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        Log.v("personal123", "mlist.size==" + mLists.size());
        return mLists.size();
    }

    /**
     * Indexes straight into the list, so i outside 0..size-1 throws IndexOutOfBoundsException, as
     * ArrayList.get does.
     */
    public PricePlansItem getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_course_package, viewGroup, false);
        Log.v("personal123", "mlist.size123==" + mLists.size());
        return new SelectPackViewHolder(view);
    }

    /**
     * Each cast relies on the holder having come from onCreateViewHolder, which returns a
     * SelectPackViewHolder; a holder of any other type would throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ((SelectPackViewHolder) viewHolder).tvPrice.setText(mLists.get(position).getRealPrice());
        ((SelectPackViewHolder) viewHolder).tvTitle.setText(mLists.get(position).getName());
        ((SelectPackViewHolder) viewHolder).tvTime.setText(mLists.get(position).getValidityPeriod());
    }

}
